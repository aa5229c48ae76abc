/*
 * Turns a card-binding reply JSON object into a BindCardResult: parse copies the code, message,
 * card and order fields, and getResult hands that result back.
 */
package com.prilalix.qdpayplugin.d.bindcard;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class BindCardResponse implements ResponseParser{
	BindCardResult result;

	@Override
	public Credentials getResult() {
		return result;
	}

	@Override
	public void parse(JSONObject obj) {
		result = new BindCardResult();
		// rescode and resmsg go into the first and second slots that Credentials provides.
		result.setFirst(PayUtils.optJsonString(obj, "rescode"));
		result.setSecond(PayUtils.optJsonString(obj, "resmsg"));
		result.setPbcClientGid(PayUtils.optJsonString(obj, "pbcclientgid"));
		result.setAppOrderId(PayUtils.optJsonString(obj, "apporderid"));
		result.setModifyTime(PayUtils.optJsonString(obj, "modifytime"));
		result.setCardNo(PayUtils.optJsonString(obj, "cardno"));
		result.setRemark(PayUtils.optJsonString(obj, "remark"));
	}
	
}
