/*
 * Task for the bankcardtransfer request; createParser returns a new TransferParser, which fills a
 * TransferResult from the JSON reply.
 */
package com.prilalix.qdpayplugin.transfer;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

/**
 * 转账请求任务
 *
 */
public class TransferTask extends BaseTask {

	public TransferTask(BaseRequest parentRequest) {
		super(parentRequest);

	}

	@Override
	public ResponseParser createParser() {
		return new TransferParser();
	}

}
