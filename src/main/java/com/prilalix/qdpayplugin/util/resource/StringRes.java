package com.prilalix.qdpayplugin.util.resource;

/** 
* 类描述：    values/strings 资源获取
 * 	 @ClassName: StringRes
* 
 */
public final class StringRes {
	/**
	 * @param packageName 资源文件所在包名 
	 * @param string_name   string_name资源名
	 */
	public static int getStringId(String packageName,String string_name) {
		// Reads packageName.R$string.string_name. A result of 0 means the lookup failed.
		return ResourceLookup.lookupResource(packageName, "string", string_name);
	}
}
