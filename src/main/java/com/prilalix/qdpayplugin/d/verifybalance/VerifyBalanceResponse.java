/*
 * Parses a balance verification reply into a TransactionVerifyResult holding the response code,
 * message and answer data, plus a problem list that is always a non-null JSONArray, whether the
 * reply sends an array, a single object or nothing.
 */
package com.prilalix.qdpayplugin.d.verifybalance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 查询余额返回
 */
public class VerifyBalanceResponse implements ResponseParser{
	
	private TransactionVerifyResult result;

	@Override
	public Credentials getResult() {
		return result;
	}

	@Override
	public void parse(JSONObject obj) {
		result = new TransactionVerifyResult();
		result.setFirst(PayUtils.optJsonString(obj, "rescode"));
		result.setSecond(PayUtils.optJsonString(obj, "resmsg"));
		result.setAnswerData(PayUtils.optJsonString(obj, "answer_data"));
		
		// Both start empty, so when problem_list is missing or is neither an array nor an object,
		// an empty array is stored rather than null.
		JSONArray arr = new JSONArray();
		JSONObject jo = new JSONObject();
		try{
			// Example: a problem_list holding two objects in an array is taken as is, while a
			// problem_list that is one bare object ends up as a one-element array.
			arr = obj.getJSONArray("problem_list");
		}catch(Exception e){
			// a single problem may arrive as an object instead of an array
			try {
                jo = obj.getJSONObject("problem_list");
                arr.put(jo);
            } catch (JSONException e1) {
            }
		}
		result.setProblemList(arr);
	}

}
