/*
 * Task for the transaction_verify request; each createParser call returns a new
 * TransactionVerifyParser to read the reply.
 */
package com.prilalix.qdpayplugin.transactionverify;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

public class TransactionVerifyTask extends BaseTask {
	public TransactionVerifyTask(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createParser() {
		return new TransactionVerifyParser();
	}

}
