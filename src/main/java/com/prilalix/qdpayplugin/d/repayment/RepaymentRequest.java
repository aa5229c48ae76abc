/*
 * Builds a credit card repayment request: the constructor writes the given payment, card, payee,
 * agent and device values as escaped single-quoted attributes of one XML request element, logs the
 * text, and adds it under the "req" parameter. createTask later wraps the request in a
 * RepaymentAction, whose parser turns the reply into a RepaymentResult.
 */
package com.prilalix.qdpayplugin.d.repayment;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 信用卡还款请求
 */
public class RepaymentRequest extends BaseRequest{

	private RepaymentAction action;

	/**
	 * htmlEncode keeps quotes, ampersands and angle brackets in a value from breaking out of its
	 * attribute; a null value is written as "null".
	 */
	private static String xmlAttr(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public RepaymentRequest(Context context, ResultCallback callback,
			String appSign, String pbcClientGid, String appOrderId,
			String eqNo, String PhoneEqNo, String transferMoney,
			String payMoney, String displayInfo, String addInfo,
			String cardNo, String trackInfo, String loc, String cardPassword,
			String payeePhone, String payerPhone, String agentNo,
			String agentSign, String agentName, String payeeName,
			String payeeCardNo, String payeeBankName, String driverType,
			String backUrl, String deviceInfo, String transferSpeed,
			String payerName, String terminalNo, String channels) {
		super(context, callback);
		 // Up to backurl each attribute ends with a space, and from phonetype onward each starts
		 // with one, so exactly one space separates neighbours; isphoto is always sent as 1, and
		 // the version parameter text is appended unescaped just before the closing bracket.
		 String reqXML ="<request type='creditrepayment' " +
		 		"appsign='"+xmlAttr(appSign)+"' " +
		 		"pbcclientgid='"+xmlAttr(pbcClientGid)+"' " +
		 		"apporderid='"+xmlAttr(appOrderId)+"' " +
		 		"eqno='"+xmlAttr(eqNo)+"' " +
		 		"phoneeqno='"+xmlAttr(PhoneEqNo)+"' " +
		 		"transfermoney='"+xmlAttr(transferMoney)+"' " +
		 		"paymoney='"+xmlAttr(payMoney)+"' " +
		 		"displayinfo='"+xmlAttr(displayInfo)+"' " +
		 		"addinfo='"+xmlAttr(addInfo)+"' " +
		 		"cardno='"+xmlAttr(cardNo)+"' " +
		 		"trackinfo='"+xmlAttr(trackInfo)+"' " +
		 		"loc='"+xmlAttr(loc)+"' " +
		 		"cardpassword='"+xmlAttr(cardPassword)+"' " +
		 		"payeephone='"+xmlAttr(payeePhone)+"' " +
		 		"payerphone='"+xmlAttr(payerPhone)+"' " +
		 		"agentno='"+xmlAttr(agentNo)+"' " +
		 		"agentsign='"+xmlAttr(agentSign)+"' " +
		 		"agentname='"+xmlAttr(agentName)+"' " +
		 		"payeename='"+xmlAttr(payeeName)+"' " +
		 		"payeecardno='"+xmlAttr(payeeCardNo)+"' " +
		 		"payeebankname='"+xmlAttr(payeeBankName)+"' " +
		 		"drivertype='"+xmlAttr(driverType)+"' " +
		 		"backurl='"+xmlAttr(backUrl)+"'" +
		 		" phonetype='"+xmlAttr(PayUtils.getDeviceModelAndOs()[0])+"'" +
		 		" osversion='"+xmlAttr(PayUtils.getDeviceModelAndOs()[1])+"'"+
		 		" deviceinfo='"+xmlAttr(deviceInfo)+"'" +
		 		" transferspeed='"+xmlAttr(transferSpeed)+"'"+
		 		" payername='"+xmlAttr(payerName)+"'"+
		 		" terminalno='"+xmlAttr(terminalNo)+"'"+
		 		" channels='"+xmlAttr(channels)+"'" +
		 		" isphoto='1'"+
				PayUtils.getPluginVersionParam()+
		 		"></request>";
		 // The finished XML is handed to PayUtils.logDeviceStyle before addParam, so the logged
		 // string is the same one placed under "req".
		 PayUtils.logDeviceStyle("还款请求："+reqXML);
		 addParam("req", reqXML);
	}

	@Override
	public Response createTask() {
		// Builds a new RepaymentAction on every call and keeps the latest in the action field.
		action =  new RepaymentAction(this);
		return action;
	}

}
