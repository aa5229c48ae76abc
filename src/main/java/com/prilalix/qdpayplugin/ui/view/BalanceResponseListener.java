package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.util.PayUtils;

class BalanceResponseListener implements ResponseListener {
	final BalanceView2 view;
	BalanceResponseListener(BalanceView2 view){
		this.view = view;
	}
	@Override
	public void onResponse(Response arg1) {
		view.dismissProgress();
		view.response = (TransactionVerifyResult) arg1.getResult();
		// The code must be numeric, or parseInt throws. 1 resubmits, 2 loads questions and base
		// amount, anything else runs the status check.
		switch(Integer.parseInt(view.response.getCode())) {
		case 1:{
			view.handler6.sendEmptyMessage(11);
			break;
		}
		case 2:{
			// Replaces the amount from any earlier round.
			view.amount = PayUtils.parseIntOrZero(view.response.getAnswerData());
			view.answers = view.response.getProblemList();
			view.index = 0;
			view.handler6.sendEmptyMessage(200);
			break;
		}
		default:{
			view.handler6.sendEmptyMessage(3);
			break;
		}}
	}

}
