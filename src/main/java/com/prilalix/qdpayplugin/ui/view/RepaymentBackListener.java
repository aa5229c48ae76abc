package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

/**
 * Routes back to cancelPending, so leaving the page also closes the driver service.
 */
class RepaymentBackListener implements View.OnClickListener {
	final RepaymentView view;
	RepaymentBackListener(RepaymentView view){
		this.view = view;
	}
    @Override
    public void onClick(View v) {
		view.cancelPending();
	}}
