package com.prilalix.qdpayplugin.util.resource;

/** 
* 类描述：   layout资源获取
 * 	 @ClassName: LayoutRes
* 
 */
public final class LayoutRes {
	/**
	 * @param packageName 资源文件所在包名
	 * @param layoutName   layoutName资源名
	 */
	public static int getLayoutId(String packageName,String layoutName) {
		// Reads packageName.R$layout.layoutName. A result of 0 means the lookup failed.
		return ResourceLookup.lookupResource(packageName, "layout", layoutName);
	}
}
