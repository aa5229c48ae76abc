package com.prilalix.qdpayplugin.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 余额查询请求参数（qd_query），由 PayUtils 按请求字段名填入。
 */
public class ClientQueryBean {

	private String appSign;
	private JSONObject appVersionInfo;
	private String appOrderId;
	private String addInfo;
	private String payeeNo;
	private String payeeName;
	private String payeePhone;
	private String payeeEmail;
	private String payeeSign;
	private JSONArray displayInfo;

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public JSONObject getAppVersionInfo() {
		return appVersionInfo;
	}

	public void setAppVersionInfo(JSONObject appVersionInfo) {
		this.appVersionInfo = appVersionInfo;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getAddInfo() {
		return addInfo;
	}

	public void setAddInfo(String addInfo) {
		this.addInfo = addInfo;
	}

	public String getPayeeNo() {
		return payeeNo;
	}

	public void setPayeeNo(String payeeNo) {
		this.payeeNo = payeeNo;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayeePhone() {
		return payeePhone;
	}

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	public String getPayeeEmail() {
		return payeeEmail;
	}

	public void setPayeeEmail(String payeeEmail) {
		this.payeeEmail = payeeEmail;
	}

	public String getPayeeSign() {
		return payeeSign;
	}

	public void setPayeeSign(String payeeSign) {
		this.payeeSign = payeeSign;
	}

	public JSONArray getDisplayInfo() {
		return displayInfo;
	}

	public void setDisplayInfo(JSONArray displayInfo) {
		this.displayInfo = displayInfo;
	}
}
