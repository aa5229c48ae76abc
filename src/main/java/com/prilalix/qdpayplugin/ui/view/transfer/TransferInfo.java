/*
 * Holds one transfer's values as strings, filled in two stages. checkAndSubmit first copies the
 * form input. A successful card query then overwrites amount and pay money and adds the fee, the
 * arrival text and, when returned, the bank name. The same object is then handed to the next page.
 * Entries of the stored payee list are also cast to this type.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import com.prilalix.form.Credentials;

/**
 * Form data for one transfer. Payee, card, amount, phones and names come from TransferView2 input.
 * Fee, pay money, amount, payee bank name and arrival time are set from the card query response.
 */
public class TransferInfo extends Credentials {

	/**
	 * Every field starts as an empty string, so getters return "" rather than null unless a setter
	 * is given null.
	 */
	private String payeeName = "";
	private String cardNumber = "";
	private String amount = "";
	private String phone = "";
	private String payerName = "";
	private String secondPhone = "";
	/**
	 * Fee and arrival text stay empty until a successful card query fills them.
	 */
	private String fee = "";
	private String payMoney = "";
	private String payeeBankName = "";
	private String arriveDesc = "";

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

	public String getPayeeBankName() {
		return payeeBankName;
	}

	/**
	 * Left unchanged when the query returns no bank name; in that case the object goes to
	 * BankMessageView.
	 */
	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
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
