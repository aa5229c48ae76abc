/*
 * Maps a JSON order status response onto an OrderStatusInfo. OrderStatusTask.createParser creates
 * this parser. parse reads each key through PayUtils.optJsonString and stores it with the matching
 * setter, putting rescode and resmsg into the Credentials first and second slots, and getResult
 * returns the object built by the most recent parse.
 */
package com.prilalix.qdpayplugin.request.orderstatus;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONObject;

public class OrderStatusParser implements com.prilalix.net.base.ResponseParser {

	/**
	 * Null until parse has run, so getResult returns null before that.
	 */
	OrderStatusInfo info;

	@Override
	public Credentials getResult() {

		return info;
	}

	@Override
	public void parse(JSONObject jsonObject) {
		// Created anew on each call, so a second parse drops the earlier result.
		info = new OrderStatusInfo();
		info.setFirst(PayUtils.optJsonString(jsonObject, "rescode"));
		info.setSecond(PayUtils.optJsonString(jsonObject, "resmsg"));
		info.setSucFlag(PayUtils.optJsonString(jsonObject, "sucflag"));
		info.setEqNo(PayUtils.optJsonString(jsonObject, "eqno"));
		info.setPbcClientGid(PayUtils.optJsonString(jsonObject, "pbcclientgid"));
		info.setAppOrderId(PayUtils.optJsonString(jsonObject, "apporderid"));
		info.setCardNo(PayUtils.optJsonString(jsonObject, "cardno"));
		info.setCardType(PayUtils.optJsonString(jsonObject, "cardtype"));
		info.setBankCardName(PayUtils.optJsonString(jsonObject, "bankcardname"));
		info.setOrderTime(PayUtils.optJsonString(jsonObject, "ordertime"));
		info.setPayMoney(PayUtils.optJsonString(jsonObject, "paymoney"));
		info.setPayeeNo(PayUtils.optJsonString(jsonObject, "payeeno"));
		info.setPayeeName(PayUtils.optJsonString(jsonObject, "payeename"));
		info.setPayeePhone(PayUtils.optJsonString(jsonObject, "payeephone"));
		info.setPayeeEmail(PayUtils.optJsonString(jsonObject, "payeeemail"));
		info.setPayeeSign(PayUtils.optJsonString(jsonObject, "payeesign"));
		info.setPayerNo(PayUtils.optJsonString(jsonObject, "payerno"));
		info.setPayerName(PayUtils.optJsonString(jsonObject, "payername"));
		info.setPayerPhone(PayUtils.optJsonString(jsonObject, "payerphone"));
		info.setPayerEmail(PayUtils.optJsonString(jsonObject, "payeremail"));
		info.setPayerSign(PayUtils.optJsonString(jsonObject, "payersign"));
		// Each key is read on its own from the same object, so the order of these calls does not
		// change the result.
		info.setModifyTime(PayUtils.optJsonString(jsonObject, "modifytime"));
	}
}
