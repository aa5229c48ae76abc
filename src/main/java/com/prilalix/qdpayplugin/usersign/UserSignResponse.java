/*
 * Parses the user-sign JSON reply into a UserSignResult, putting rescode and resmsg into the
 * Credentials slots and pbcclientgid into its own field.
 */
package com.prilalix.qdpayplugin.usersign;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class UserSignResponse implements ResponseParser{
	UserSignResult result;

	@Override
	public Credentials getResult() {
		return result;
	}

	@Override
	public void parse(JSONObject json) {
		// Each parse creates a new result, so no field survives from an earlier reply.
		result = new UserSignResult();
        result.setFirst(PayUtils.optJsonString(json, "rescode"));
        result.setSecond(PayUtils.optJsonString(json, "resmsg"));

        result.setPbcClientGid(PayUtils.optJsonString(json, "pbcclientgid"));
	}
}
