package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class RepaymentNextCallback implements DoneCallback {
	final RepaymentView view;
	RepaymentNextCallback(RepaymentView view){
		this.view = view;
	}
    @Override
	public void onDone() {
		// Acknowledging a notice advances; after the last one nothing is submitted, only the
		// status check runs.
		if ((view.index < view.answers.length() - 1)) {
			view.index++;
			view.handler5.sendEmptyMessage(200);
		} else {
			view.handler5.sendEmptyMessage(3);
		}
	}}
