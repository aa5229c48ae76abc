package com.prilalix.qdpayplugin.util.resource;

/** 
 * 类描述：   动画资源获取
 * 	 @ClassName: AnimRes
 * 
 */
public final class AnimRes {
	/**
	 * @param packageName 资源文件所在包名
	 * @param anim_name   anim资源名
	 */
	public static int getAnimId(String packageName,String anim_name) {

		// Reads packageName.R$anim.anim_name. A result of 0 means the lookup failed.
		return ResourceLookup.lookupResource(packageName,"anim", anim_name);
	}
}
