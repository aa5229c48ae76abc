/*
 * Builds the transaction_verify_transferpayments request as one <request> element, then logs it
 * and adds it as the req form parameter. Each argument becomes an HTML-encoded, single-quoted
 * attribute, followed by device model, OS version, isphoto='1' and the plugin version parameter.
 * createTask hands the request to a new RepayVerifyTask, whose parser turns the reply into a
 * TransactionVerifyResult.
 */
package com.prilalix.qdpayplugin.repayverify;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 银行卡转账交易验证
 *
 */
public class RepayVerifyRequest extends BaseRequest {
	/**
	 * 任务
	 */
	private RepayVerifyTask task;

	public RepayVerifyRequest(Context context, ResultCallback callback, String appsign,
			String pbcClientGid, String apporderid, String eqno,
			String phoneeqno, String transfermoney, String paymoney, String displayinfo, 
			String addinfo, String cardno, String trackinfo, String loc,
			String payeephone, String payerphone, String agentno, String agentsign,
			String agentname,String payeename, String payeecardno, String payeebankname,
			String drivertype, String backurl, String deviceinfo, String transferspeed,
			String payername,String transtype,String orderamount,String answerData,String terminalNo, String channels) {
		super(context, callback);
		// Every value passes through attr, so a quote or angle bracket in a value such as
		// payeename cannot end its attribute early. A null argument is sent as the text null
		// rather than left out.
		String msg = "<request type='transaction_verify_transferpayments' "
				+ "appsign='" + attr(appsign) + "' "
				+ "pbcclientgid='" + attr(pbcClientGid) + "' "
				+ "apporderid='" + attr(apporderid) + "' "
				+ "eqno='" + attr(eqno) + "' "
				+ "phoneeqno='" + attr(phoneeqno) + "' "
				+ "transfermoney='" + attr(transfermoney) + "' "
				+ "paymoney='" + attr(paymoney) + "' "
				+ "displayinfo='" + attr(displayinfo) + "' "
				+ "addinfo='" + attr(addinfo) + "' "
				+ "cardno='" + attr(cardno) + "' "
				+ "trackinfo='" + attr(trackinfo) + "' "
				+ "loc='" + attr(loc) + "' "
				+ "payeephone='" + attr(payeephone) + "' "
				+ "payerphone='" + attr(payerphone) + "' "
				+ "agentno='" + attr(agentno) + "' "
				+ "agentsign='" + attr(agentsign) + "' "
				+ "agentname='" + attr(agentname) + "' "
				+ "payeename='" + attr(payeename) + "' "
				+ "payeecardno='"+ attr(payeecardno)+"' "
				+ "payeebankname='" + attr(payeebankname) + "' "
				+ "drivertype='" + attr(drivertype) + "' "
				+ "backurl='" + attr(backurl) + "' "
				+ "phonetype='" + attr(PayUtils.getDeviceModelAndOs()[0]) + "' "
				+ "osversion='" + attr(PayUtils.getDeviceModelAndOs()[1]) + "' "
				+ "deviceinfo='" + attr(deviceinfo) + "' "
				+ "transferspeed='" + attr(transferspeed) + "' "
				+ "payername='" + attr(payername) + "' "
				+ "transtype='" + attr(transtype) + "' "
				+ "answer_data='" + attr(answerData) + "' "
				+ "terminalno='" + attr(terminalNo) + "' "
				+ "channels='" + attr(channels) + "' "
				+ "isphoto='1'" 
				+ PayUtils.getPluginVersionParam()
				+ "></request>";		
		PayUtils.logDeviceStyle("还款验证请求：" + msg);
		// The whole XML text travels as the single form parameter req.
		addParam("req", msg);
	}

	/**
	 * TextUtils.htmlEncode escapes <, >, &, ' and ", so A'B becomes A&#39;B. Null maps to the
	 * four-letter text null.
	 */
	private static String attr(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	@Override
	public Response createTask() {
		// Keeps the created task in the field and returns it; each call replaces the previous
		// task.
		task = new RepayVerifyTask(this);
		return task;
	}

}
