package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

/**
 * After a timeout alert is closed, queues the driver status check on the main thread.
 */
class RepaymentPayErrorCallback implements DoneCallback {
	final RepaymentView view;
	RepaymentPayErrorCallback(RepaymentView view){
		this.view = view;
	}
    @Override
	public void onDone() {
		view.handler5.sendEmptyMessage(3);
	}}
