/*
 * Handles the order-status reply for a PhoneNumInputView. It copies the result into a new
 * ConsumeInfo, stores that in the view's response field, and then calls handleResponseState.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusInfo;
import com.prilalix.qdpayplugin.request.orderstatus.OrderStatusTask;

class CardBeanCallback implements ResponseListener {
	final PhoneNumInputView view;

	CardBeanCallback(PhoneNumInputView phonenuminputview) {
		super();
		view = phonenuminputview;
	}

	/**
	 * Copies the twelve fields one by one, so a new OrderStatusInfo field reaches the view only if
	 * a setter call is added here.
	 */
	private ConsumeInfo toCardBean(OrderStatusInfo info) {
		ConsumeInfo cardbean = new ConsumeInfo();
		cardbean.setFirst(info.getFirst());
		cardbean.setSecond(info.getSecond());
		cardbean.setPayeeName(info.getPayeeName());
		cardbean.setPayMoney(info.getPayMoney());
		cardbean.setAppOrderId(info.getAppOrderId());
		cardbean.setCardNo(info.getCardNo());
		cardbean.setModifyTime(info.getModifyTime());
		cardbean.setPbcClientGid(info.getPbcClientGid());
		cardbean.setBankCardName(info.getBankCardName());
		cardbean.setCardType(info.getCardType());
		cardbean.setSucFlag(info.getSucFlag());
		cardbean.setPayeeNo(info.getPayeeNo());
		return cardbean;

	}

	@Override
	public void onResponse(Response result) {
		// Both casts require an OrderStatusTask whose result is an OrderStatusInfo; any other
		// Response throws ClassCastException.
		OrderStatusTask task = (OrderStatusTask) result;
		OrderStatusInfo info = (OrderStatusInfo) task.getResult();
		// The response is assigned first so that handleResponseState reads the new value.
		view.response = toCardBean(info);
		view.handleResponseState();

	}
}
