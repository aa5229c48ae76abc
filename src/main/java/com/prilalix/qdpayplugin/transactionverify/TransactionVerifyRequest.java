/*
 * Builds the transaction_verify request as one <request> element, then logs it and adds it as the
 * req form parameter. Its single-quoted attributes are the HTML-encoded arguments plus device
 * model, OS version and the plugin version parameter. createTask pairs the request with a
 * TransactionVerifyTask, whose parser turns the reply into a TransactionVerifyResult.
 */
package com.prilalix.qdpayplugin.transactionverify;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class TransactionVerifyRequest extends BaseRequest {

	private TransactionVerifyTask task;

	public TransactionVerifyRequest(Context context,
			ResultCallback resultCallback,
			String appsign,String pbcClientGid, String apporderid,
			String eqno, String phoneeqno, String paymoney, String displayinfo, String addinfo,
			String cardno,String trackinfo,String loc,String payeeno,
			String payeename,String payeephone,String payeremail,String payesign,
			String payerno,String payername,String payerphone,String payeremail2,
			String payersign,String  drivertype,String backurl,String ordermoney,
			String remark, String answerData,String terminalNo,String channels) {
		super(context,resultCallback);
		// Parameter and attribute names do not match one to one: payeremail fills payeeemail,
		// payesign fills payeesign and payeremail2 fills payeremail, so callers must follow the
		// parameter order. No isphoto attribute is sent here, unlike the repay and transfer
		// requests.
		String msg = "<request type='transaction_verify' "
				+ "appsign='" + attr(appsign) + "' "
				+ "pbcclientgid='" + attr(pbcClientGid) + "' "
				+ "apporderid='" + attr(apporderid) + "' "
				+ "eqno='" + attr(eqno) + "' "
				+ "phoneeqno='" + attr(phoneeqno) + "' "
				+ "paymoney='" + attr(paymoney) + "' "
				+ "displayinfo='" + attr(displayinfo) + "' "
				+ "addinfo='" + attr(addinfo) + "' "
				+ "cardno='" + attr(cardno) + "' "
				+ "trackinfo='" + attr(trackinfo) + "' "
				+ "loc='" + attr(loc) + "' "
				+ "payeeno='" + attr(payeeno) + "' "
				+ "payeename='" + attr(payeename) + "' "
				+ "payeephone='" + attr(payeephone) + "' "
				+ "payeeemail='" + attr(payeremail) + "' "
				+ "payeesign='" + attr(payesign) + "' "
				+ "payerno='" + attr(payerno) + "' "
				+ "payername='" + attr(payername) + "' "
				+ "payerphone='" + attr(payerphone) + "' "
				+ "payeremail='" + attr(payeremail2) + "' "
				+ "payersign='" + attr(payersign) + "' "
				+ "drivertype='" + attr(drivertype) + "' "
				+ "backurl='" + attr(backurl) + "' "
				+ "phonetype='" + attr(PayUtils.getDeviceModelAndOs()[0]) + "' "
				+ "osversion='" + attr(PayUtils.getDeviceModelAndOs()[1]) + "' "
				+ "answer_data='" + attr(answerData) + "' "
				+ "terminalno='" + attr(terminalNo) + "' "
				+ "channels='" + attr(channels) + "'" + PayUtils.getPluginVersionParam() + "></request>";
		PayUtils.logDeviceStyle("transaction_verify:" + msg);
		addParam("req", msg);
	}

	/**
	 * Null becomes the text null; other values are HTML-encoded so that a ' cannot close the
	 * attribute.
	 */
	private static String attr(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	@Override
	public Response createTask() {
		// Replaces any earlier task kept in the field.
		task = new TransactionVerifyTask(this);
		return task;
	}

}
