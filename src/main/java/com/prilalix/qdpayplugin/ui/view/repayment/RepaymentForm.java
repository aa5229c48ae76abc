/*
 * Mutable holder for one repayment's values. RepaymentView fills it from the input fields,
 * RepaymentResponseListener fills it from the card-info result, and the confirm pages pushed by
 * the handler then read it. Each field starts as an empty string, so a getter returns "" rather
 * than null until its setter runs. No setter checks its argument. loadCardList also reads entries
 * of the saved-card list as RepaymentForm objects for their bank name, card number and holder
 * name.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

public class RepaymentForm {
	
	private String cardholderName = ""; // 持卡人姓名
	private String cardNumber = ""; // 信用卡卡号
	private String repayAmount = ""; // 还款金额
	private String phone = ""; // 手机号
	private String payerName = ""; // 付款人姓名
	private String backupPhone = "";
	private String fee = "";
	/**
	 * payMoney is first set from extraInfo by submitRepayment. On a status-1 response it is
	 * overwritten with the server's pay amount.
	 */
	private String payMoney = "";
	private String bankName = "";
	private String arriveDesc = "";

	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getRepayAmount() {
		return repayAmount;
	}

	public void setRepayAmount(String repayAmount) {
		this.repayAmount = repayAmount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBackupPhone() {
		return backupPhone;
	}

	public void setBackupPhone(String backupPhone) {
		this.backupPhone = backupPhone;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getArriveDesc() {
		return arriveDesc;
	}

	public void setArriveDesc(String arriveDesc) {
		this.arriveDesc = arriveDesc;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}
	
}
