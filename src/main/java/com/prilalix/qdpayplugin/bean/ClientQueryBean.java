package com.prilalix.qdpayplugin.bean;

import org.json.JSONObject;

/**
 * 余额查询请求参数（qd_query），由 PayUtils 按请求字段名填入。
 */
public class ClientQueryBean extends BaseBean {

	private JSONObject appVersionInfo;
	private String payeePhone;
	private String payeeEmail;

	public JSONObject getAppVersionInfo() {
		return appVersionInfo;
	}

	public void setAppVersionInfo(JSONObject appVersionInfo) {
		this.appVersionInfo = appVersionInfo;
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
}
