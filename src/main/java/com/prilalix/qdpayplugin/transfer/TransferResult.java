/*
 * Holds the fields of a bankcardtransfer reply as strings on top of Credentials, plus the raw JSON
 * object. TransferParser fills every field through the setters in one parse call. No numeric or
 * date conversion happens here, so amounts such as paymoney and handlingmoney stay text.
 */
package com.prilalix.qdpayplugin.transfer;

import org.json.JSONObject;

import com.prilalix.form.Credentials;

public class TransferResult extends Credentials {

	/**
	 * Filled from the key handlingmoney and kept as a String, like every amount field here.
	 */
	private String handlingMoney;
	/**
	 * payeeCardType, cardType, transAgent and transAgentNo are filled by TransferParser but have
	 * no getter in this class; their reply values are reachable through getRawObject.
	 */
	private String payeeCardType;
	private String payeeCardNo;
	private String payeeBankName;
	private String payeeName;
	private String cardNo;
	private String cardType;
	private String bankName;
	private String appOrderId;
	/**
	 * Filled from the key sucflag; no values are checked here, and it is passed on as text.
	 */
	private String sucFlag;
	private String transferMoney;
	/**
	 * Filled from the key inserttime and stored as a String, not parsed into a date.
	 */
	private String insertTime;
	private String msg;
	private String transAgent;
	private String transAgentNo;
	private String remark;
	private String payMoney;
	/**
	 * The JSON object TransferParser parsed, held by reference; reply keys without a field here
	 * remain readable through it.
	 */
	private JSONObject rawObject;

	public void setRawObject(JSONObject jsonObject) {
		this.rawObject = jsonObject;
	}

	public String getSucFlag() {
		return sucFlag;
	}

	public void setSucFlag(String sucFlag) {
		this.sucFlag = sucFlag;
	}

	public String getTransferMoney() {
		return transferMoney;
	}

	public void setTransferMoney(String transferMoney) {
		this.transferMoney = transferMoney;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getPayeeBankName() {
		return payeeBankName;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public String getPayeeCardNo() {
		return payeeCardNo;
	}

	public void setPayeeCardNo(String payeeCardNo) {
		this.payeeCardNo = payeeCardNo;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setPayeeCardType(String payeeCardType) {
		this.payeeCardType = payeeCardType;
	}

	public String getMsg() {
		return msg;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getBankName() {
		return bankName;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getHandlingMoney() {
		return handlingMoney;
	}

	public void setTransAgent(String transAgent) {
		this.transAgent = transAgent;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setTransAgentNo(String transAgentNo) {
		this.transAgentNo = transAgentNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Returns the stored object itself, so a caller that modifies it changes what later callers
	 * see.
	 */
	public JSONObject getRawObject() {
		return rawObject;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setHandlingMoney(String handlingMoney) {
		this.handlingMoney = handlingMoney;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
}
