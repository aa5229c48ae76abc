package com.prilalix.qdpayplugin.bean;

/**
 * 获取设备号请求参数（qd_devicenumber），由 PayUtils 按请求字段名填入。
 */
public class ClientDeviceNumberBean {

	private String appSign;
	private String btnText;

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
}
