/*
 * Pairs an order status request with a new OrderStatusParser on each createParser call.
 */
package com.prilalix.qdpayplugin.request.orderstatus;

public class OrderStatusTask extends com.prilalix.net.base.BaseTask {

	public OrderStatusTask(com.prilalix.net.base.BaseRequest request) {
		super(request);
	}

	@Override
	public com.prilalix.net.base.ResponseParser createParser() {
		return new OrderStatusParser();
	}
}
