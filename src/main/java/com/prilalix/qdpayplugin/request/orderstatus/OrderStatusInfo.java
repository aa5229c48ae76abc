/*
 * Holds an order status query result as plain strings, filled by OrderStatusParser through the
 * setters, with the result code and message kept in the Credentials base. Every field has a
 * setter. Only the serial and order ids, card number and type, success flag, bank card name,
 * amount, payee number and name, and modify time have getters; eqNo, orderTime and the payer and
 * payee contact fields can be set but not read back here.
 */
package com.prilalix.qdpayplugin.request.orderstatus;

import com.prilalix.form.Credentials;

public class OrderStatusInfo extends Credentials {
	/** 成功标识 */
	private String sucFlag;
	/**
	 * Set from the eqno key; there is no getter for it in this class.
	 */
	private String eqNo;
	private String pbcClientGid;
	private String appOrderId;
	private String cardNo;
	private String cardType;
	private String bankCardName;
	/**
	 * Set from the ordertime key as text, with no date parsing and no getter here.
	 */
	private String orderTime;
	/**
	 * Amount kept as the server text, so a value such as "8.00" is not turned into a number here.
	 */
	private String payMoney;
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
	private String modifyTime;

	public String getPbcClientGid() {
		return pbcClientGid;
	}

	public void setPbcClientGid(String pbcClientGid) {
		this.pbcClientGid = pbcClientGid;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * @return 成功标识
	 */
	public String getSucFlag() {
		// Returns whatever text came in the sucflag key; nothing here checks or maps its value.
		return sucFlag;
	}

	/**
	 * @param sucFlag
	 *            成功标识
	 */
	public void setSucFlag(String sucFlag) {
		this.sucFlag = sucFlag;
	}

	/**
	 * @return BankCardName
	 */
	public String getBankCardName() {
		return bankCardName;
	}

	public void setEqNo(String eqNo) {
		this.eqNo = eqNo;
	}

	/**
	 * @return PayMoney
	 */
	public String getPayMoney() {
		return payMoney;
	}

	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}

	/**
	 * @return PayeeNo
	 */
	public String getPayeeNo() {
		return payeeNo;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * @return PayeeName
	 */
	public String getPayeeName() {
		return payeeName;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	/**
	 * @return ModifyTime
	 */
	public String getModifyTime() {
		// Returns the modifytime text unchanged, as it was set by the parser.
		return modifyTime;
	}

	public void setPayeeNo(String payeeNo) {
		this.payeeNo = payeeNo;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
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
}
