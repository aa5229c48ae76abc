/*
 * Maps the downloadkey JSON reply onto a new DownloadKeyInfo each time parse runs, reading the
 * rescode, resmsg, usereqno, publickey and privatekey keys. getResult returns that object, or null
 * before any parse.
 */
package com.prilalix.qdpayplugin.downloadkey;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class DownloadKeyParser implements ResponseParser {

	DownloadKeyInfo result;

	@Override
	public Credentials getResult() {

		return result;
	}

	@Override
	public void parse(JSONObject jObject) {
		result = new DownloadKeyInfo();
		result.setFirst(PayUtils.optJsonString(jObject, "rescode"));
		result.setSecond(PayUtils.optJsonString(jObject, "resmsg"));
		result.setUserReqNo(PayUtils.optJsonString(jObject, "usereqno"));
		result.setPublicKey(PayUtils.optJsonString(jObject, "publickey"));
		result.setPrivateKey(PayUtils.optJsonString(jObject, "privatekey"));
	}

}
