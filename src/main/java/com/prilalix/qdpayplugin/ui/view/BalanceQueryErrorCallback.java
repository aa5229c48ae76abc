package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

/**
 * After a connection error alert is closed, queues the driver status check.
 */
class BalanceQueryErrorCallback implements DoneCallback {
	final BalanceView2 view;
	BalanceQueryErrorCallback(BalanceView2 view){
		this.view = view;
	}
    @Override
	public void onDone() {
		view.handler6.sendEmptyMessage(3);
	}

}
