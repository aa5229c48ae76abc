/*
 * Alert callback for a connection error on the verify request. Dismissing it posts 3, so the
 * handler asks QDDrveSo for ADX status.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class RequestFailCallback implements DoneCallback {
	TransferView owner;

	RequestFailCallback(TransferView owner) {
		this.owner = owner;
	}

	@Override
	public void onDone() {
		owner.handler7.sendEmptyMessage(3);
	}

}
