package com.prilalix.qdpayplugin.util.resource;

/** 
 * 类描述：   id资源获取
 * 	 @ClassName: IdRes
* 
 */
public final class IdRes {
	/**
	 * @param packageName 资源文件所在包名
	 * @param id_name   id_name资源id名
	 */
	public static int findId(String packageName,String id_name) {

		// Reads packageName.R$id.id_name. A result of 0 means the lookup failed.
		return ResourceLookup.lookupResource(packageName,"id", id_name);
	}
}
