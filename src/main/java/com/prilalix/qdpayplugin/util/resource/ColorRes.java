package com.prilalix.qdpayplugin.util.resource;

/** 
 * 类描述：   color资源获取
 * 	 @ClassName: ColorRes
 * 
 */
public final class ColorRes {
	/**
	 * @param packageName 资源文件所在包名
	 * @param color_name   color资源名
	 */
	public static int getColorId(String packageName,String color_name) {

		// Reads packageName.R$color.color_name. A result of 0 means the lookup failed.
		return ResourceLookup.lookupResource(packageName,"color", color_name);
	}
}
