package com.prilalix.professional;

import android.content.Intent;

public interface ActivityResultListener {

	/**
	 * 重写Activity的onActivityResult方法
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * 通知结果 
	 */
	public void notifyResult(int requestCode,int flag);
	
}
