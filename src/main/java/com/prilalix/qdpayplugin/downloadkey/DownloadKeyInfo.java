/*
 * Holds a downloadkey reply. The inherited first and second values carry the response code and
 * message, while the serial number and the key pair strings come unchanged from the parsed JSON.
 */
package com.prilalix.qdpayplugin.downloadkey;

import com.prilalix.form.Credentials;

public class DownloadKeyInfo extends Credentials {

	/**
	 * 商户流水
	 */
	private String userReqNo;
	/**
	 * 公钥值
	 */
	private String publicKey;
	/**
	 * 密钥值
	 */
	private String privateKey;

	public String getUserReqNo() {
		return userReqNo;
	}

	public void setUserReqNo(String userReqNo) {
		this.userReqNo = userReqNo;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

}
