/*
 * Holds one consume response as plain strings, filled field by field by ConsumeParser through the
 * setters, while the result code and message sit in the Credentials base through setFirst and
 * setSecond. Every field has a setter. Only the order number, card, success flag, bank card name,
 * payee number and name, amount, modify time and remark have getters, so the payer fields, payee
 * contact fields and pbcClientGid can be stored but not read back from this class.
 */
package com.prilalix.qdpayplugin.request.consume;

import com.prilalix.form.Credentials;

public class ConsumeInfo extends Credentials {

	/** 流水号 */
	private String pbcClientGid;
	/** APPORDERID 订单编号 */
	private String appOrderId;
	/** CARDNO 银行卡号 */
	private String cardNo;
	/** CARDTYPE 卡类型 */
	private String cardType;
	/** SUCFLAG 成功标识 */
	private String sucFlag;
	private String bankCardName;
	private String payeeNo;
	private String payeeName;
	private String payeePhone;
	private String payeeEmail;
	private String payeeSign;
	private String payerNo;
	private String payerName;
	private String payerPhone;
	private String payerEmail;
	private String payerSign;
	/** PAYMONEY 付款金额 */
	private String payMoney;
	/**
	 * Filled from the modifytime key and kept as text, with no date parsing done here.
	 */
	private String modifyTime;
	private String remark;

	/**
	 * Returns the amount exactly as the server text, for example "12.50" stays a string; any
	 * arithmetic needs the caller to parse it first.
	 */
	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setPbcClientGid(String pbcClientGid) {
		this.pbcClientGid = pbcClientGid;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * Returns the raw sucflag text; this class does not interpret it, so its meaning is up to the
	 * caller.
	 */
	public String getSucFlag() {
		return sucFlag;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankCardName() {
		return bankCardName;
	}

	public void setSucFlag(String sucFlag) {
		this.sucFlag = sucFlag;
	}

	public String getPayeeNo() {
		return payeeNo;
	}

	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeNo(String payeeNo) {
		this.payeeNo = payeeNo;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getRemark() {
		return remark;
	}

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	public void setPayeeEmail(String payeeEmail) {
		this.payeeEmail = payeeEmail;
	}

	public void setPayeeSign(String payeeSign) {
		this.payeeSign = payeeSign;
	}

	public void setPayerNo(String payerNo) {
		this.payerNo = payerNo;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public void setPayerEmail(String payerEmail) {
		this.payerEmail = payerEmail;
	}

	public void setPayerSign(String payerSign) {
		this.payerSign = payerSign;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
