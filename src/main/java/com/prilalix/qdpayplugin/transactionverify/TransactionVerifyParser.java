/*
 * Parses the JSON reply to a transaction_verify request into a TransactionVerifyResult, using the
 * same mapping as RepayVerifyParser: rescode to setFirst, resmsg to setSecond, plus answer_data
 * and problem_list.
 */
package com.prilalix.qdpayplugin.transactionverify;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 交易验证解析类
 *
 */
public class TransactionVerifyParser implements ResponseParser {
	private TransactionVerifyResult result;

	@Override
	public Credentials getResult() {

		return result;
	}

	@Override
	public void parse(JSONObject obj) {

		result = new TransactionVerifyResult();
		result.setFirst(PayUtils.optJsonString(obj,"rescode"));
		result.setSecond(PayUtils.optJsonString(obj,"resmsg"));
		result.setAnswerData(PayUtils.optJsonString(obj,"answer_data"));
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try{
			// If problem_list is absent or not an array, a single object under that key is wrapped
			// as a one-element array; otherwise the empty array is kept.
			jsonArray = obj.getJSONArray("problem_list");
		}catch(Exception e){
			// a single problem may come as an object instead of an array
			try{
				
				jsonObject = obj.getJSONObject("problem_list");
				jsonArray.put(jsonObject);
			}catch(JSONException e1){
				
			}
					
		}
		result.setProblemList(jsonArray);
	}
	
	
}
