package com.prilalix.qdpayplugin.d.bindcard;

import com.prilalix.net.base.BaseAction;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.ResponseParser;

public class BindCardAction extends BaseAction{
	public BindCardAction(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createResponse() {
		return new BindCardResponse();
	}
}
