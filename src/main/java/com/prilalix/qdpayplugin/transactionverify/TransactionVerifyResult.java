/*
 * Result of a transaction or transfer-payment verification reply, adding to Credentials the
 * problem_list array and the answer_data string; both verification parsers always set a non-null
 * list.
 */
package com.prilalix.qdpayplugin.transactionverify;

import org.json.JSONArray;

import com.prilalix.form.Credentials;

public class TransactionVerifyResult extends Credentials{
	private JSONArray problemList;
	private String answerData;
	
	public void setProblemList(JSONArray problemlist) {
		this.problemList = problemlist;
	}
	public JSONArray getProblemList() {
		return problemList;
	}
	public void setAnswerData(String data) {
		this.answerData = data;
	}
	public String getAnswerData() {
		return answerData;
	}
}
