/*
 * Runs when the alert for a -6 card-query result is dismissed, and ends the transfer by sending
 * result code -3 with the cancel text and empty remaining fields to the activity.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class CancelTransferCallback implements DoneCallback {

	final TransferHandler2 handler;

	CancelTransferCallback(TransferHandler2 handler2) {
		this.handler = handler2;
	}

	@Override
	public void onDone() {
		QDPayPluginActivity a1 = handler.view.activity;
		a1.sendTransferResult("-3", "取消转账", "", "", "", "", "", "", "",
				"");
	}

}
