package com.prilalix.qdpayplugin.bean;

/**
 * 空中下载请求参数（qd_skydownload），由 PayUtils 按请求字段名填入。
 */
public class ClientSkydownloadBean extends ClientQueryBean {

	private String serialNumber;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
