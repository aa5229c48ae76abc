package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * Adds the tenToPower value of the problem number on yes; no stopped flag exists here, since there
 * is no countdown.
 */
class BalanceStepCallback implements StartStopCallback {
	final BalanceView2 view;
	final String amountText;
	BalanceStepCallback(BalanceView2 view, String amountText){
		this.view = view;
		this.amountText = amountText;
	}
	
	@Override
	public void onStart() {
		view.amount += PayUtils.tenToPower(amountText);
		// After the last question the accumulated amount is submitted again.
		if (view.index < view.answers.length() - 1) {
			view.index++;
			view.handler6.sendEmptyMessage(200);
		} else {
			view.handler6.sendEmptyMessage(201);
		}
	}

	@Override
	public void onStop() {
		view.handler6.sendEmptyMessage(3);
	}}
