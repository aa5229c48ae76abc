package com.prilalix.professional;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.prilalix.professional.tools.Constants;

class UnzipLogListener implements com.prilalix.professional.download.TaskCallback
{

	final FrameworkActivity activity;

	public void onTotalBytes(long totalBytes)
	{
		Constants.logDebug((new StringBuilder("开始解压: ")).append(totalBytes).toString());
	}

	public void onError(int errorCode, String errorCodeStr)
	{
		Constants.logDebug("解压异常：" + errorCodeStr + " " + errorCode);
		// 弹出错误提示Dialog
		Message msg = new Message();
		msg.what = -1;
		activity.messageHandler.sendMessage(msg);
	}

	public void onFinish()
	{

		// The page is requested before the copy check, so it is loaded even when the copy then
		// fails.
		activity.loadUrl("file:///" + activity.getFilesDir() + activity.startUrl);
		if (!Constants.copyFile(activity.getFilesDir() + "/js/lib/android/phonegap.js",
				activity.getFilesDir() + "/js/lib/phonegap.js"))
		{// 同步phonegap.js
			onError(-5, null);
			return;
		}
		// 记录已解压
		SharedPreferences c = activity.getSharedPreferences("firstUnZip" + activity.getAppVersionName(),
				Context.MODE_PRIVATE);
		c = activity.getSharedPreferences("firstUnZip" + activity.getAppVersionName(),
				Context.MODE_PRIVATE);
		// File name and key both embed the version name, e.g. version 1.0.0 gives firstUnZip1.0.0,
		// so later launches of that version load the page directly.
		SharedPreferences.Editor editor = c.edit();
		editor.putBoolean("firstUnZip" + activity.getAppVersionName(), true);
		editor.commit();
	}

	UnzipLogListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
