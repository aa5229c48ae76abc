package com.prilalix.qdpayplugin.bean;

import org.json.JSONObject;

/**
 * 消费请求参数（qd_pay），由 PayUtils 按请求字段名填入。
 */
public class ConsumeBean extends BaseBean {

	private float payMoney;
	private String payeePhone;
	private String payeeEmail;
	private String payerNo;
	private String payerName;
	private String payerPhone;
	private String payerEmail;
	private String payerSign;
	private String backUrl;
	private boolean inputMoney;
	private JSONObject navBtns;
	private boolean showDialog;
	private int cardType;

	public float getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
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

	public String getPayerNo() {
		return payerNo;
	}

	public void setPayerNo(String payerNo) {
		this.payerNo = payerNo;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public String getPayerEmail() {
		return payerEmail;
	}

	public void setPayerEmail(String payerEmail) {
		this.payerEmail = payerEmail;
	}

	public String getPayerSign() {
		return payerSign;
	}

	public void setPayerSign(String payerSign) {
		this.payerSign = payerSign;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public boolean isInputMoney() {
		return inputMoney;
	}

	public void setInputMoney(boolean inputMoney) {
		this.inputMoney = inputMoney;
	}

	public JSONObject getNavBtns() {
		return navBtns;
	}

	public void setNavBtns(JSONObject navBtns) {
		this.navBtns = navBtns;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
}
