/*
 * Builds the balance verification request: the constructor writes the given values as escaped
 * single-quoted attributes of one XML request element of type transaction_verify_balance, logs it,
 * and adds it under the "req" parameter. createTask wraps the request in a VerifyBalanceAction,
 * whose parser reads the reply into a TransactionVerifyResult.
 */
package com.prilalix.qdpayplugin.d.verifybalance;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 查询余额请求
 */
public class VerifyBalanceRequest extends BaseRequest{
	
	private VerifyBalanceAction action;

	/**
	 * htmlEncode escapes quote, ampersand and angle bracket characters so a value stays inside its
	 * attribute; String.valueOf turns null into "null".
	 */
	private static String xmlAttr(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public VerifyBalanceRequest(Context context,
            ResultCallback callback, 
            String appSign, String pbcClientGid,
            String appOrderId, String eqNo,
			String phoneEqNo, String displayInfo,
            String addInfo,String cardNo,
			String trackInfo, String loc,
            String driverType, String payeeNo,
			String payeeName, String payeePhone,
            String payeeEmail, String payeeSign,
			String deviceInfo, String phoneType,
            String answerData, String terminalNo, String channels
            ) {
		super(context, callback);
		 // answer_data carries the answerData argument under the same key that
		 // VerifyBalanceResponse reads back; as in the other requests, the version parameter text
		 // goes in unescaped after payeesign.
		 String reqXML ="<request type='transaction_verify_balance' " +
		 		"appsign='"+xmlAttr(appSign)+"' " +
		 		"pbcclientgid='"+xmlAttr(pbcClientGid)+"' " +
		 		"apporderid='"+xmlAttr(appOrderId)+"' " +
		 		"eqno='"+xmlAttr(eqNo)+"' " +
		 		"phoneeqno='"+xmlAttr(phoneEqNo)+"' " +
		 		"displayinfo='"+xmlAttr(displayInfo)+"' " +
		 		"addinfo='"+xmlAttr(addInfo)+"' " +
		 		"cardno='"+xmlAttr(cardNo)+"' " +
		 		"trackinfo='"+xmlAttr(trackInfo)+"' " +
		 		"loc='"+xmlAttr(loc)+"' " +
		 		"drivertype='"+xmlAttr(driverType)+"' " +
		 		"payeeno='"+xmlAttr(payeeNo)+"' " +
		 		"payeename='"+xmlAttr(payeeName)+"' " +
		 		"payeephone='"+xmlAttr(payeePhone)+"' " +
		 		"payeeemail='"+xmlAttr(payeeEmail)+"' " +
		 		"payeesign='"+xmlAttr(payeeSign)+"'" +
				PayUtils.getPluginVersionParam()+
		 		" phonetype='"+xmlAttr(PayUtils.getDeviceModelAndOs()[0])+"'" +
		 		" osversion='"+xmlAttr(PayUtils.getDeviceModelAndOs()[1])+"'"+
		 		" deviceinfo='"+xmlAttr(deviceInfo)+"'"+
		 		" answer_data='"+xmlAttr(answerData)+"'"+
		 		" terminalno='"+xmlAttr(terminalNo)+"'"+
		 		" channels='"+xmlAttr(channels)+"'" +
		 		">" +
		 		"</request>";
		 PayUtils.logDeviceStyle("查余额验证请求："+reqXML);
		 addParam("req", reqXML);
	}

	@Override
	public Response createTask() {
		// A new VerifyBalanceAction is made on each call, and the latest one is kept in the action
		// field.
		action =  new VerifyBalanceAction(this);
		return action;
	}

}
