/*
 * Receives the callbacks of a DownloadThread's download. Progress is only logged, an error posts
 * code 1 to the activity's main-looper handler, and the total-bytes callback is treated as
 * completion and starts extraction of the downloaded archive.
 */
package com.prilalix.professional;

import android.os.Message;

import com.prilalix.professional.tools.Constants;

class DownloadListener implements com.prilalix.professional.download.DownloadCallback
{

	final DownloadThread downloadThread;

	public void onProgress(int progress)
	{
		Constants.logDebug("downLoadStart:" + progress);
	}

	public void onError(int errorCode, String errorCodeStr)
	{
		Constants.logDebug("downloadErro:" + errorCodeStr + " " + errorCode);
		// Posted rather than shown here so that the error dialog is built on the main thread.
		Message msg = new Message();
		msg.what = 1;
		downloadThread.activity.messageHandler.sendMessage(msg);
	}

	@Override
	public void onTotalBytes(long totalBytes)
	{
		Constants.logDebug("downLoadFinish!");
		// 解压文件
		downloadThread.activity.unzipLocalPackage();
		Constants.printDebug("下载完成-解压");
	}

	DownloadListener(DownloadThread downloadthread)
	{
		downloadThread = downloadthread;
	}
}
