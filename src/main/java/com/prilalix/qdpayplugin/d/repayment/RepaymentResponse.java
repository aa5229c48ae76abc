/*
 * Reads a repayment reply: parse creates a fresh RepaymentResult, copies the response code and
 * message plus the money, payee, card, agent and time fields out of the JSON object by key, and
 * finally stores the whole object. getResult returns that result, or null if parse has not run
 * yet.
 */
package com.prilalix.qdpayplugin.d.repayment;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 信用卡还款返回
 */
public class RepaymentResponse implements ResponseParser{
	
	private RepaymentResult result;

	@Override
	public Credentials getResult() {
		return result;
	}

	@Override
	public void parse(JSONObject obj) {
		result = new RepaymentResult();
		// Keys are the lowercase names used in the reply, and each value is read through
		// PayUtils.optJsonString; rescode and resmsg fill the first and second slots of
		// Credentials.
		result.setFirst(PayUtils.optJsonString(obj, "rescode"));
		result.setSecond(PayUtils.optJsonString(obj, "resmsg"));
		result.setTransferMoney(PayUtils.optJsonString(obj, "transfermoney"));
		result.setPayeeName(PayUtils.optJsonString(obj, "payeename"));
		result.setPayeeCardNo(PayUtils.optJsonString(obj, "payeecardno"));
		result.setPayeeBankName(PayUtils.optJsonString(obj, "payeebankname"));
		result.setAppOrderId(PayUtils.optJsonString(obj, "apporderid"));
		result.setSucFlag(PayUtils.optJsonString(obj, "sucflag"));
		result.setPayMoney(PayUtils.optJsonString(obj, "paymoney"));
		result.setPayeeCardType(PayUtils.optJsonString(obj, "payeecardtype"));
		result.setCardType(PayUtils.optJsonString(obj, "cardtype"));
		result.setCardNo(PayUtils.optJsonString(obj, "cardno"));
		result.setBankName(PayUtils.optJsonString(obj, "bankname"));
		result.setHandlingMoney(PayUtils.optJsonString(obj, "handlingmoney"));
		result.setInsertTime(PayUtils.optJsonString(obj, "inserttime"));
		result.setMsg(PayUtils.optJsonString(obj, "msg"));
		result.setTransAgent(PayUtils.optJsonString(obj, "transagent"));
		result.setTransAgentNo(PayUtils.optJsonString(obj, "transagentno"));
		result.setRemark(PayUtils.optJsonString(obj, "remark"));
		// Keeping the raw object lets callers reach, through getJson, keys that are not copied
		// into fields above.
		result.setJson(obj);
	}

}
