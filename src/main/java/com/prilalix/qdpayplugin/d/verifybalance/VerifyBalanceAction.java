/*
 * Pairs a balance-check request with its parser: the task wraps the request, and createParser
 * returns a new VerifyBalanceResponse on each call.
 */
package com.prilalix.qdpayplugin.d.verifybalance;

import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.ResponseParser;

public class VerifyBalanceAction extends BaseTask{

	public VerifyBalanceAction(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createParser() {
		return new VerifyBalanceResponse();
	}

}
