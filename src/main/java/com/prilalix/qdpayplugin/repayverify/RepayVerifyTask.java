/*
 * Task for the transfer-payment verification request; its createParser supplies a new
 * RepayVerifyParser, which reads the reply into a TransactionVerifyResult.
 */
package com.prilalix.qdpayplugin.repayverify;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

/**
 * 银行卡转账交易验证任务
 *
 */
public class RepayVerifyTask extends BaseTask {

	public RepayVerifyTask(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createParser() {
		return new RepayVerifyParser();
	}

}
