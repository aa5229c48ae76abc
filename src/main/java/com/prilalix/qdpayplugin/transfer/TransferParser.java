/*
 * Copies the JSON reply to a bankcardtransfer request into a TransferResult, one response key per
 * setter, and keeps the whole JSON object as the raw object. TransferTask.createParser returns a
 * new instance. getResult is null until parse runs, then returns the result of the latest parse.
 */
package com.prilalix.qdpayplugin.transfer;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class TransferParser implements ResponseParser {
	
	private TransferResult result;

	@Override
	public Credentials getResult() {
		return result;
	}

	@Override
	public void parse(JSONObject jsonObject) {
		// Every key is read through PayUtils.optJsonString, so no step here branches on which keys
		// the reply contains. rescode and resmsg go to the Credentials setters setFirst and
		// setSecond.
		result = new TransferResult();
		result.setFirst(PayUtils.optJsonString(jsonObject, "rescode"));
		result.setSecond(PayUtils.optJsonString(jsonObject, "resmsg"));
		result.setTransferMoney(PayUtils.optJsonString(jsonObject, "transfermoney"));
		result.setPayeeName(PayUtils.optJsonString(jsonObject, "payeename"));
		result.setPayeeCardNo(PayUtils.optJsonString(jsonObject, "payeecardno"));
		result.setPayeeBankName(PayUtils.optJsonString(jsonObject, "payeebankname"));
		result.setAppOrderId(PayUtils.optJsonString(jsonObject, "apporderid"));
		result.setSucFlag(PayUtils.optJsonString(jsonObject, "sucflag"));
		result.setPayMoney(PayUtils.optJsonString(jsonObject, "paymoney"));
		result.setPayeeCardType(PayUtils.optJsonString(jsonObject, "payeecardtype"));
		result.setCardType(PayUtils.optJsonString(jsonObject, "cardtype"));
		result.setCardNo(PayUtils.optJsonString(jsonObject, "cardno"));
		result.setBankName(PayUtils.optJsonString(jsonObject, "bankname"));
		result.setHandlingMoney(PayUtils.optJsonString(jsonObject, "handlingmoney"));
		result.setInsertTime(PayUtils.optJsonString(jsonObject, "inserttime"));
		result.setMsg(PayUtils.optJsonString(jsonObject, "msg"));
		result.setTransAgent(PayUtils.optJsonString(jsonObject, "transagent"));
		result.setTransAgentNo(PayUtils.optJsonString(jsonObject, "transagentno"));
		result.setRemark(PayUtils.optJsonString(jsonObject, "remark"));
		// The object itself is stored, not a copy, so later changes to it show through
		// getRawObject.
		result.setRawObject(jsonObject);
	}

}
