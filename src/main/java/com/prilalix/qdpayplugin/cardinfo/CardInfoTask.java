package com.prilalix.qdpayplugin.cardinfo;

import com.prilalix.net.core.BaseRequest;
import com.prilalix.net.core.BaseTask;
import com.prilalix.net.core.ResultParser;

public class CardInfoTask extends BaseTask {

	public CardInfoTask(BaseRequest request) {
		super(request);

	}

	@Override
	public ResultParser createParser() {

		return new CardInfoParser();
	}
}
