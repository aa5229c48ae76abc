package com.prilalix.qdpayplugin.request.transferstate;

import com.prilalix.form.Credentials;

/**
 * Result of the checktransferstate query, filled by TransferStateParser from keys that are the
 * lowercase field names. All values, including the three amounts and the times, stay as the
 * strings the reply carried. No sum or relation between payMoney, transferMoney and handlingMoney
 * is checked here. The reply's rescode and resmsg go into the inherited first and second slots,
 * not into these fields.
 */
public class TransferStateInfo extends Credentials {

	/** 成功标识 */
	private String sucFlag;
	private String eqNo;
	private String pbcClientGid;
	private String appOrderId;
	/**
	 * The paying card. The payee's card has its own fields, filled from separate keys.
	 */
	private String cardNo;
	/** 卡类型 */
	private String cardType;
	/** 银行名称 */
	private String bankName;
	private String insertTime;
	/**
	 * Amount as text, independent of transferMoney and handlingMoney.
	 */
	private String payMoney;
	private String transferMoney;
	private String agentNo;
	private String agentName;
	private String payeePhone;
	private String payerPhone;
	/**
	 * Filled from payeebankname. It is distinct from bankName, which comes from bankname.
	 */
	private String payeeBankName;
	private String payeeCardNo;
	private String payeeCardType;
	private String modifyTime;
	private String handlingMoney;
	/**
	 * Filled from the msg key. It is separate from resmsg, which lands in the inherited second
	 * slot.
	 */
	private String msg;
	/**
	 * transAgent and transAgentNo come from transagent and transagentno. They are distinct from
	 * agentName and agentNo.
	 */
	private String transAgent;
	private String transAgentNo;
	/** 收款人名称 */
	private String payeeName;

	/**
	 * @return sucFlag
	 */
	public String getSucFlag() {
		return sucFlag;
	}

	public void setSucFlag(String sucFlag) {
		this.sucFlag = sucFlag;
	}

	/**
	 * @return appOrderId
	 */
	public String getAppOrderId() {
		return appOrderId;
	}

	/**
	 * @param eqNo
	 *            eqNo
	 */

	public void setEqNo(String eqNo) {
		this.eqNo = eqNo;
	}

	/**
	 * @return CardNo
	 */
	public String getCardNo() {
		return cardNo;
	}

	/**
	 * @param pbcClientGid
	 *            pbcClientGid
	 */

	public void setPbcClientGid(String pbcClientGid) {
		this.pbcClientGid = pbcClientGid;
	}

	/**
	 * @return cardType
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * @param appOrderId
	 *            appOrderId
	 */

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	/**
	 * @return bankName
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * @param cardNo
	 *            cardNo
	 */

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * @return PayMoney
	 */
	public String getPayMoney() {
		return payMoney;
	}

	/**
	 * @param cardType
	 *            cardType
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * @return PayeeBankName
	 */
	public String getPayeeBankName() {
		return payeeBankName;
	}

	/**
	 * @param bankName
	 *            bankName
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * @return PayeeCardNo
	 */
	public String getPayeeCardNo() {
		return payeeCardNo;
	}

	/**
	 * @param insertTime
	 *            insertTime
	 */
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getInsertTime() {
		return insertTime;
	}

	/**
	 * @return PayeeCardType
	 */
	public String getPayeeCardType() {
		return payeeCardType;
	}

	/**
	 * @param payMoney
	 *            payMoney
	 */
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	/**
	 * @return ModifyTime
	 */
	public String getModifyTime() {
		return modifyTime;
	}

	/**
	 * @param agentNo
	 *            agentNo
	 */

	public void setAgentNo(String agentNo) {
		this.agentNo = agentNo;
	}

	/**
	 * @return HandlingMoney
	 */
	public String getHandlingMoney() {
		return handlingMoney;
	}

	/**
	 * @param agentName
	 *            agentName
	 */
	public void setAgentName(String agentName) {

		this.agentName = agentName;
	}

	/**
	 * @return Msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param payeePhone
	 *            payeePhone
	 */

	public void setPayeePhone(String payeePhone) {
		this.payeePhone = payeePhone;
	}

	/**
	 * @return TransAgent
	 */
	public String getTransAgent() {
		return transAgent;
	}

	/**
	 * @param payerPhone
	 *            payerPhone
	 */

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	/**
	 * @return transAgentNo
	 */
	public String getTransAgentNo() {
		return transAgentNo;
	}

	/**
	 * @param payeeBankName
	 *            payeeBankName
	 */

	public void setPayeeBankName(String payeeBankName) {
		this.payeeBankName = payeeBankName;
	}

	/**
	 * @return TransferMoney
	 */
	public String getTransferMoney() {
		return transferMoney;
	}

	/**
	 * @param payeeCardNo
	 *            payeeCardNo
	 */

	public void setPayeeCardNo(String payeeCardNo) {
		this.payeeCardNo = payeeCardNo;
	}

	/**
	 * @return PayeeName
	 */
	public String getPayeeName() {
		return payeeName;
	}

	/**
	 * @param payeeCardType
	 *            payeeCardType
	 */

	public void setPayeeCardType(String payeeCardType) {

		this.payeeCardType = payeeCardType;
	}

	/**
	 * @param modifyTime
	 *            modifyTime
	 */
	public void setModifyTime(String modifyTime) {

		this.modifyTime = modifyTime;
	}

	/**
	 * @param handlingMoney
	 *            handlingMoney
	 */
	public void setHandlingMoney(String handlingMoney) {

		this.handlingMoney = handlingMoney;
	}

	/**
	 * @param msg
	 *            msg
	 */

	public void setMsg(String msg) {

		this.msg = msg;
	}

	/**
	 * @param transAgent
	 *            transAgent
	 */

	public void setTransAgent(String transAgent) {

		this.transAgent = transAgent;
	}

	/**
	 * @param transAgentNo
	 *            transAgentNo
	 */

	public void setTransAgentNo(String transAgentNo) {

		this.transAgentNo = transAgentNo;
	}

	/**
	 * @param transferMoney
	 *            transferMoney
	 */
	public void setTransferMoney(String transferMoney) {

		this.transferMoney = transferMoney;
	}

	/**
	 * @param payeeName
	 *            payeeName
	 */
	public void setPayeeName(String payeeName) {

		this.payeeName = payeeName;
	}

}
