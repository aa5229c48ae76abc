package com.prilalix.qdpayplugin.bean;

/**
 * 转账汇款请求参数（qd_transfer），由 PayUtils 按请求字段名填入。
 */
public class ClientTransferBean extends BaseBean {

	private String backUrl;

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}
}
