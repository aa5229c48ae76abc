package com.prilalix.qdpayplugin.ui.view.transfer;

import com.prilalix.form.Credentials;

/**
 * Form data for one transfer. Payee, card, amount, phones and names come from TransferView2 input.
 * Bank code, remark, amount, payer card and payer bank are set from the card query response.
 */
public class TransferInfo extends Credentials {

	/**
	 * Every field starts as "" rather than null. Setters store whatever they are given, including
	 * null.
	 */
	private String payeeName = "";
	private String cardNumber = "";
	private String amount = "";
	private String phone = "";
	private String payerName = "";
	private String secondPhone = "";
	private String bankCode = "";
	private String remark = "";
	private String payerCard = "";
	private String payerBank = "";

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSecondPhone() {
		return secondPhone;
	}

	public void setSecondPhone(String secondPhone) {
		this.secondPhone = secondPhone;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPayerCard() {
		return payerCard;
	}

	public void setPayerCard(String payerCard) {
		this.payerCard = payerCard;
	}

	public String getPayerBank() {
		return payerBank;
	}

	public void setPayerBank(String payerBank) {
		this.payerBank = payerBank;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

}
