/*
 * This is the alert callback used for a -6 response. When the alert finishes, it sends a repayment
 * result with code "-3" through the owning view's activity.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class CancelCallback implements DoneCallback {

	final RepaymentHandler owner;
	
	CancelCallback(RepaymentHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDone() {
		owner.owner.activity.sendRepaymentResult("-3", "取消还款", "", "", "", "", "",
				"", "", "");
	}

}
