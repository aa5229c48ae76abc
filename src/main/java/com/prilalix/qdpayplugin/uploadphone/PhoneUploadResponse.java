/*
 * Parses the upload-phone JSON reply into a PhoneUploadResult. rescode and resmsg go into the
 * first and second slots inherited from Credentials, and pbcclientgid and receivephone go into the
 * result's own fields.
 */
package com.prilalix.qdpayplugin.uploadphone;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class PhoneUploadResponse implements ResponseParser{
	PhoneUploadResult result;

	@Override
	public Credentials getResult() {
		// Null until parse has run.
		return result;
	}

	@Override
	public void parse(JSONObject json) {
		// Each parse creates a new result, so values from an earlier reply never carry over.
		result = new PhoneUploadResult();
        result.setFirst(PayUtils.optJsonString(json, "rescode"));
        result.setSecond(PayUtils.optJsonString(json, "resmsg"));

        result.setPbcClientGid(PayUtils.optJsonString(json, "pbcclientgid"));
        result.setReceivePhone(PayUtils.optJsonString(json, "receivephone"));
	}
}
