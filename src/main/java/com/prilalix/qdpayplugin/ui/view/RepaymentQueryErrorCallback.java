package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

/**
 * After a connection error alert is closed, queues the driver status check on the main thread.
 */
class RepaymentQueryErrorCallback implements DoneCallback {
	final RepaymentView view;
	RepaymentQueryErrorCallback(RepaymentView view){
		this.view = view;
	}
    @Override
	public void onDone() {
		view.handler5.sendEmptyMessage(3);
	}}
