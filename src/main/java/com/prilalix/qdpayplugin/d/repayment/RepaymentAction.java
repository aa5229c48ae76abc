/*
 * Links a credit card repayment request to its parser: the task wraps the request, and
 * createParser gives a new RepaymentResponse on each call.
 */
package com.prilalix.qdpayplugin.d.repayment;

import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.ResponseParser;

/**
 * 信用卡还款动作
 */
public class RepaymentAction extends BaseTask {

	public RepaymentAction(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createParser() {
		return new RepaymentResponse();
	}

}
