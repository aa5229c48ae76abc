/*
 * Holds a parsed repayment reply on top of the code and message in Credentials: RepaymentResponse
 * fills each String field from the reply key of the same lowercase name and also stores the full
 * JSON object. Amounts such as transferMoney, payMoney and handlingMoney stay as the text
 * received, with no numeric parsing in this class.
 */
package com.prilalix.qdpayplugin.d.repayment;

import org.json.JSONObject;

import com.prilalix.form.Credentials;

/**
 * 信用卡还款返回
 */
public class RepaymentResult extends Credentials{

	/**
	 * Keeps the reply's sucflag value exactly as given; this class applies no meaning or check to
	 * it.
	 */
	private String sucFlag;

	private String transferMoney;

	private String appOrderId;

	private String payeeBankName;

	private String payeeCardNo;

	private String payeeName;

	private String payMoney;

	private String insertTime;

	private String payeeCardType;

	private String msg;

	private String bankName;

	/**
	 * Stored as text; callers that need a number must parse it themselves.
	 */
	private String handlingMoney;

	private String transAgent;

	private String cardNo;

	private String transAgentNo;

	private String remark;

	private String cardType;
	
	/**
	 * The same object passed to parse, stored by reference, so changes made to it through getJson
	 * are seen by every holder of this result.
	 */
	private JSONObject json;
	
	public void setJson(JSONObject json) {
		this.json = json;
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

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setPayeeCardType(String payeeCardType) {
		this.payeeCardType = payeeCardType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getHandlingMoney() {
		return handlingMoney;
	}

	public void setHandlingMoney(String handlingMoney) {
		this.handlingMoney = handlingMoney;
	}

	public void setTransAgent(String transAgent) {
		this.transAgent = transAgent;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setTransAgentNo(String transAgentNo) {
		this.transAgentNo = transAgentNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}


	/**
	 * Returns the object stored by setJson, or null if setJson has not been called.
	 */
	public JSONObject getJson() {
		return json;
	}
}
