package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class BalanceNextCallback implements DoneCallback {
	final BalanceView2 view;
	BalanceNextCallback(BalanceView2 view){
		this.view = view;
	}
    @Override
	public void onDone() {
		// After the last notice only the status check runs; nothing is submitted.
		if (view.index < view.answers.length() - 1) {
			view.index++;
			view.handler6.sendEmptyMessage(200);
		} else {
			view.handler6.sendEmptyMessage(3);
		}
	}}
