package com.prilalix.qdpayplugin.d.verifybalance;

import com.prilalix.net.base.BaseAction;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.ResponseParser;

public class VerifyBalanceAction extends BaseAction{

	public VerifyBalanceAction(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createResponse() {
		return new VerifyBalanceResponse();
	}

}
