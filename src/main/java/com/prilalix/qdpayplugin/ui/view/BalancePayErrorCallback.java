package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

/**
 * After a timeout alert is closed, queues the driver status check.
 */
class BalancePayErrorCallback implements DoneCallback {
	final BalanceView2 view;
	BalancePayErrorCallback(BalanceView2 view){
		this.view = view;
	}
    @Override
	public void onDone() {
		view.handler6.sendEmptyMessage(3);
	}

}
