/*
 * Binds a consume request to ConsumeParser, making a new parser on every createParser call.
 */
package com.prilalix.qdpayplugin.request.consume;

public class ConsumeTask extends com.prilalix.net.base.BaseTask {

	public ConsumeTask(com.prilalix.net.base.BaseRequest request) {
		super(request);
	}

	@Override
	public com.prilalix.net.base.ResponseParser createParser() {
		return new ConsumeParser();
	}
}
