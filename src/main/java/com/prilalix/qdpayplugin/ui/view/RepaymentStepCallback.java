package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * Handles yes or no on a result step; amountText holds the step's problem number, whose tenToPower
 * value is added to amount.
 */
class RepaymentStepCallback implements StartStopCallback {
	final RepaymentView view;
	final String amountText;
	RepaymentStepCallback(RepaymentView view, String amountText){
		this.view = view;
		this.amountText = amountText;
	}
	@Override
	public void onStart() {
		view.amount += PayUtils.tenToPower(amountText);
		// After the last question the accumulated amount is submitted again; otherwise the next
		// question is parsed.
		if ((view.index < view.answers.length() - 1)) {
			view.index++;
			view.handler5.sendEmptyMessage(200);
		} else {
			view.handler5.sendEmptyMessage(201);
		}
	}

	@Override
	public void onStop() {
		// Set first so a running countdown stops redrawing before the status check.
		view.stopped = true;
		view.handler5.sendEmptyMessage(3);
	}}
