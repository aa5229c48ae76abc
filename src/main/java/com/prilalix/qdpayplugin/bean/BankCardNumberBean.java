package com.prilalix.qdpayplugin.bean;

/**
 * 获取银行卡号请求参数（qd_getCardNoAndEQDeviceNo），由 PayUtils 按请求字段名填入。
 */
public class BankCardNumberBean {

	private String appSign;

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}
}
