/*
 * Sends taps on the navigation bar's back button to RepaymentView.cancelPending, which either pops
 * a page or reports cancellation.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final RepaymentView owner;
	
	BackClickListener(RepaymentView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.cancelPending();
	}

}
