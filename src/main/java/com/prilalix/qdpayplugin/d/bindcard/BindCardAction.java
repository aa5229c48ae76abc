/*
 * Ties a card-binding request to its parser: the task wraps the request and creates a fresh
 * BindCardResponse whenever a parser is asked for.
 */
package com.prilalix.qdpayplugin.d.bindcard;

import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.ResponseParser;

public class BindCardAction extends BaseTask{
	public BindCardAction(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createParser() {
		return new BindCardResponse();
	}
}
