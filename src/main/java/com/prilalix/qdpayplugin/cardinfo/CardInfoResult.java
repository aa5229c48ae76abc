/*
 * Holds a card-info reply. The inherited first and second values carry the response code and
 * message, and the eight string fields keep the fee, card name, card type, arrival timing, amounts
 * and rate exactly as the server sent them.
 */
package com.prilalix.qdpayplugin.cardinfo;

import com.prilalix.form.Credentials;

public class CardInfoResult extends Credentials {

	/**
	 * 手续费
	 */
	private String handlingMoney;
	/**
	 * 银行卡名称
	 */
	private String bankCardName;
	/**
	 * 卡类型
	 */
	private String cardType;
	/**
	 * 到账时间类型
	 */
	private String arriveTimeType;
	/**
	 * 转帐到账描述
	 */
	private String arriveDesc;
	/**
	 * 转账金额
	 */
	private String money;
	/**
	 * 实际付款金额
	 */
	private String payMoney;
	/**
	 * 费率
	 */
	private String rate;

	/**
	 * Amounts, fee and rate stay unparsed strings, so any arithmetic needs the caller to convert
	 * them first and to handle values that are not numbers.
	 */
	public String getHandlingMoney() {
		return handlingMoney;
	}

	public void setHandlingMoney(String handlingMoney) {
		this.handlingMoney = handlingMoney;
	}

	public String getBankCardName() {
		return bankCardName;
	}

	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getArriveDesc() {
		return arriveDesc;
	}

	public void setArriveTimeType(String arriveTimeType) {
		this.arriveTimeType = arriveTimeType;
	}

	public String getMoney() {
		return money;
	}

	public void setArriveDesc(String arriveDesc) {
		this.arriveDesc = arriveDesc;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
