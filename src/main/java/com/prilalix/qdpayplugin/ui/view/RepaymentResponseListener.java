package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.util.PayUtils;

class RepaymentResponseListener implements ResponseListener {
	final RepaymentView view;
	RepaymentResponseListener(RepaymentView view){
		this.view = view;
	}
	@Override
	public void onResponse(Response arg1) {
		view.dismissProgress();
		view.response = (TransactionVerifyResult) arg1.getResult();
		// The code must be numeric, or parseInt throws. 1 means accepted and resubmits; 2 carries
		// questions and a base amount; anything else runs the status check.
		switch(Integer.parseInt(view.response.getCode())) {
		case 1:{
			view.handler5.sendEmptyMessage(11);
			break;
		}
		case 2:{
			// Replaces any amount left from an earlier round before the questions are walked.
			view.amount = PayUtils.parseIntOrZero(view.response.getAnswerData());
			view.answers = view.response.getProblemList();
			view.index = 0;
			view.handler5.sendEmptyMessage(200);
			break;
		}
		default:{
			view.handler5.sendEmptyMessage(3);
			break;
		}}
	} 
}
