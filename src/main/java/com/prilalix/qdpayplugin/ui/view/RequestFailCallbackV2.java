/*
 * TransferViewV2 alert callback for a connection error on the verify request. Dismissing it posts
 * 3 on handler8.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class RequestFailCallbackV2 implements DoneCallback {
	TransferViewV2 owner;

	RequestFailCallbackV2(TransferViewV2 owner) {
		this.owner = owner;
	}

	@Override
	public void onDone() {
		owner.handler8.sendEmptyMessage(3);
	}

}
