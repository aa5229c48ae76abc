/*
 * Turns a JSON consume response into a ConsumeInfo. ConsumeTask.createParser supplies this parser;
 * parse then reads each key through PayUtils.optJsonString and passes it to the matching setter,
 * and getResult hands back the object that parse built. rescode and resmsg go into the Credentials
 * first and second slots.
 */
package com.prilalix.qdpayplugin.request.consume;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.util.PayUtils;

import org.json.JSONObject;

public class ConsumeParser implements com.prilalix.net.base.ResponseParser {

	/**
	 * Stays null until parse runs, so getResult returns null if it is called first.
	 */
	ConsumeInfo info;

	@Override
	public Credentials getResult() {
		return info;
	}

	@Override
	public void parse(JSONObject jsonObject) {

		// A new object on each call, so parsing a second response replaces the earlier result
		// instead of merging into it.
		info = new ConsumeInfo();
		info.setFirst(PayUtils.optJsonString(jsonObject, "rescode"));
		info.setSecond(PayUtils.optJsonString(jsonObject, "resmsg"));
		info.setPbcClientGid(PayUtils.optJsonString(jsonObject, "pbcclientgid"));
		info.setAppOrderId(PayUtils.optJsonString(jsonObject, "apporderid"));
		info.setSucFlag(PayUtils.optJsonString(jsonObject, "sucflag"));
		info.setCardNo(PayUtils.optJsonString(jsonObject, "cardno"));
		info.setCardType(PayUtils.optJsonString(jsonObject, "cardtype"));
		info.setBankCardName(PayUtils.optJsonString(jsonObject, "bankcardname"));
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
		info.setPayMoney(PayUtils.optJsonString(jsonObject, "paymoney"));
		info.setModifyTime(PayUtils.optJsonString(jsonObject, "modifytime"));
		info.setRemark(PayUtils.optJsonString(jsonObject, "remark"));
	}

}
