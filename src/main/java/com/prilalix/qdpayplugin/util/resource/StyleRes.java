package com.prilalix.qdpayplugin.util.resource;

/** 
 * 类描述：   values/style 资源获取
 * 	 @ClassName: StyleRes
* 
 */
public final class StyleRes {
	/**
	 * @param packageName 资源文件所在包名
	 * @param style_name   style资源名
	 */
	
	public static int getStyleId(String packageName,String style_name) {
		// Reads packageName.R$style.style_name. A result of 0 means the lookup failed.
		return ResourceLookup.lookupResource(packageName, "style", style_name);
	}
}
