package com.prilalix.qdpayplugin.util.resource;

/** 
* 类描述：    drawable资源获取
 * 	 @ClassName: DrawableRes
* 
 */
public final class DrawableRes {
	/**
	 * @param packageName 资源文件所在包名
	 * @param drawable_name   drawable资源名
	 */
	public static int getDrawableId(String packageName,String drawable_name) {

		// Reads packageName.R$drawable.drawable_name. A result of 0 means the lookup failed.
		return ResourceLookup.lookupResource(packageName,"drawable", drawable_name);
	}
}
