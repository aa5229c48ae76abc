/*
 * Alert callback for a verify request timeout. On dismissal it posts 3, so TransferViewHandler
 * queries ADX status.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class TransferFailCallback implements DoneCallback {
	
	TransferView  owner;

	TransferFailCallback(TransferView owner) {
    	this.owner = owner;
    }

	@Override
	public void onDone() {
		owner.handler7.sendEmptyMessage(3);
	}

}
