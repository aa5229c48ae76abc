/*
 * Shows plugin dialogs from messages posted to a handler on a given looper: code 1000 shows the
 * progress dialog and code 1001 shows the current page's scan dialog, while any other code is
 * ignored.
 */
package com.prilalix.qdpayplugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.qdpayplugin.ui.PayDialogHelper;

class DialogMessageHandler extends Handler {
	final QDPayPluginActivity activity;

	DialogMessageHandler(QDPayPluginActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 开启进度框
		case 1000:
			// Dismissing before showing means a dialog that is already up is reopened rather than
			// left as it was.
			PayDialogHelper.progressDialog.dismiss();
			PayDialogHelper.progressDialog.show();
			break;
		case 1001:
			// 开启硬件设备扫描框
			activity.currentPage.elfDialog.dismiss();
			activity.currentPage.elfDialog.show();
			break;
		}
	}

}
