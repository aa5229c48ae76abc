package com.prilalix.qdpayplugin.bean;

/**
 * 转账汇款请求参数（qd_transferv2），由 PayUtils 按请求字段名填入。
 */
public class ClientTransferBeanV2 extends ClientTransferBean {

	private float transferMoney;
	private float payMoney;
	private String payerPhone;
	private String transferPayeePhone;
	private String transferPayeeName;
	private String payeeCardNo;
	private String payeeBankName;
	private String transferSpeed;
	private String payerName;

	public float getTransferMoney() {
		return transferMoney;
	}

	public void setTransferMoney(float transferMoney) {
		this.transferMoney = transferMoney;
	}

	public float getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public String getTransferPayeePhone() {
		return transferPayeePhone;
	}

	public void setTransferPayeePhone(String transferPayeePhone) {
		this.transferPayeePhone = transferPayeePhone;
	}

	public String getTransferPayeeName() {
		return transferPayeeName;
	}

	public void setTransferPayeeName(String transferPayeeName) {
		this.transferPayeeName = transferPayeeName;
	}

	public String getPayeeCardNo() {
		return payeeCardNo;
	}

	public void setPayeeCardNo(String payeeCardNo) {
		this.payeeCardNo = payeeCardNo;
	}

	public String getPayeeBankName() {
		return payeeBankName;
	}

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	public String getTransferSpeed() {
		return transferSpeed;
	}

	public void setTransferSpeed(String transferSpeed) {
		this.transferSpeed = transferSpeed;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}
}
