/*
 * Turns integer codes posted to the main looper into activity actions: 1 shows the download error
 * dialog, 2 starts an AssetUnzipThread to unpack the bundled archive, and -1 shows the
 * storage-full dialog.
 */
package com.prilalix.professional;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ActivityHandler extends Handler
{

	final FrameworkActivity activity;

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			activity.showDownloadErrorDialog();
			break;

		case 2:
			AssetUnzipThread assetUnzipThread = new AssetUnzipThread(this);
			assetUnzipThread.start();
			break;

		case -1:
			activity.showStorageFullDialog();
			break;
		default:
			break;
		}
	}

	ActivityHandler(FrameworkActivity activity, Looper looper)
	{
		super(looper);
		this.activity = activity;
	}
}
