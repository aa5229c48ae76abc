/*
 * Finds an Android resource id by reflection on the generated R class of the given package. It
 * reads the static int field named resourceName from the nested class for the resource type.
 */
package com.prilalix.qdpayplugin.util.resource;

import java.lang.reflect.Field;

/**
 * 
* 类描述：   动态获取资源
 * 	 @ClassName: ResourceLookup
* 
 */
public class ResourceLookup {
	
	 protected static int lookupResource(String packageName,String resourceType, String resourceName) {
		
		// Stays 0 when the class or field cannot be found, and callers receive that 0 as the
		// result.
		int resource = 0;
		String thePackageName = packageName ;
		try {
			// For example, package a.b with type layout loads the class a.b.R$layout.
			Class localR = Class.forName(thePackageName + ".R$" + resourceType);
			Field field = localR.getField(resourceName);
			resource = field.getInt(localR);
			
		} catch (Exception e) {
			System.out.println("\u5f02\u5e38:" + e.getMessage().toString());
			e.printStackTrace();
		}
		return resource;
	}
}
