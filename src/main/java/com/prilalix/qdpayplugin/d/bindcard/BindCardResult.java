/*
 * Holds the fields a card-binding reply carries on top of the code and message kept by
 * Credentials; BindCardResponse fills it through the setters, and each field stays null until its
 * setter runs.
 */
package com.prilalix.qdpayplugin.d.bindcard;

import com.prilalix.form.Credentials;

public class BindCardResult extends Credentials{

	
	private String cardNo;
	private String remark;
	private String appOrderId;
	private String modifyTime;
	private String pbcClientGid;
	
	public String getCardNo() {
		return cardNo;
	}
	public void setPbcClientGid(String pbcClientGid) {
		this.pbcClientGid = pbcClientGid;
	}
	public String getRemark() {
		return remark;
	}
	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
