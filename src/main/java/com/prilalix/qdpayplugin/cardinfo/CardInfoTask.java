/*
 * Links a CardInfoRequest to its reply handling: the base task receives the request, and each
 * createParser call returns a new CardInfoParser.
 */
package com.prilalix.qdpayplugin.cardinfo;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

public class CardInfoTask extends BaseTask {

	public CardInfoTask(BaseRequest request) {
		super(request);

	}

	@Override
	public ResponseParser createParser() {

		return new CardInfoParser();
	}
}
