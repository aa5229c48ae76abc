/*
 * Resolves a resource id by reflection on the nested class package.R$type and reads the static int
 * field named by the third argument; any failure prints the error and returns 0.
 */
package com.prilalix.professional.tools.resource;

public class ResourceLookup
{
	protected static int getResourceId(String paramString1, String paramString2, String paramString3)
	{
		String str = paramString1 + ".R$" + paramString2;
		int i = 0;
		try
		{
			Class localClass = Class.forName(str);
			i = localClass.getField(paramString3).getInt(localClass);
		}
		catch (Exception localException)
		{
			System.out.println("异常:" + localException.getMessage().toString());
			localException.printStackTrace();
		}
		return i;
	}
}
