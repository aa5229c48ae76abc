package com.prilalix.qdpayplugin.bean;

import org.json.JSONArray;

/**
 * 各业务请求参数共有的字段（应用签名、订单号、显示信息、附加信息、收款方），由 PayUtils 按请求字段名填入。
 */
public class BaseBean {

	private String appSign;
	private String appOrderId;
	private JSONArray displayInfo;
	private String addInfo;
	private String payeeNo;
	private String payeeName;
	private String payeeSign;

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public JSONArray getDisplayInfo() {
		return displayInfo;
	}

	public void setDisplayInfo(JSONArray displayInfo) {
		this.displayInfo = displayInfo;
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

	public String getPayeeSign() {
		return payeeSign;
	}

	public void setPayeeSign(String payeeSign) {
		this.payeeSign = payeeSign;
	}
}
