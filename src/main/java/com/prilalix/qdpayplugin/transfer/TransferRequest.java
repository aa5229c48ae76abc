/*
 * Builds the bankcardtransfer request, the only one of these requests carrying cardpassword. Each
 * argument becomes an HTML-encoded, single-quoted attribute of one <request> element, followed by
 * device model, OS version, isphoto='1' and the plugin version parameter. The XML is logged with
 * the password masked and added as the req form parameter. createTask pairs the request with a
 * TransferTask whose parser fills a TransferResult.
 */
package com.prilalix.qdpayplugin.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class TransferRequest extends BaseRequest {
	/**
	 * 请求任务
	 */
	private TransferTask task;

	public TransferRequest(Context context, ResultCallback callback,
			String appsign, String pbcClientGid, String apporderid, String eqno,
			String phoneeqno, String transfermoney, String paymoney, String displayinfo,
			String addinfo, String cardno, String trackinfo, String loc,
			String cardpassword, String payeephone, String payerphone, String agentno,
			String agentsign, String agentname,String payeename, String payeecardno, String payeebankname,
			String drivertype, String backurl, String deviceinfo, String transferspeed, String payername,
			String terminalNo, String channels) {
		super(context, callback);
		// getDeviceModelAndOs is called once per attribute, using index 0 for phonetype and index
		// 1 for osversion.
		String msg = "<request type='bankcardtransfer' "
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
				+ "cardpassword='" + attr(cardpassword) + "' "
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
				+ "terminalno='" + attr(terminalNo) + "' "
				+ "channels='" + attr(channels) + "' "
				+ "isphoto='1'" 
				+ PayUtils.getPluginVersionParam()
				+ "></request>";		
		// the card password is masked before the request is logged
		PayUtils.logDeviceStyle("转账请求：" + msg.replace("cardpassword='" + attr(cardpassword) + "'", "cardpassword='***'"));
		// The masking above matches because attr(cardpassword) is recomputed with the same
		// encoding used in msg: a&b appears as a&amp;b in both. replace returns a new string, so
		// msg sent here still holds the real password.
		addParam("req", msg);
	}

	/**
	 * Null maps to the text null, so a null password is sent as cardpassword='null'; other values
	 * are HTML-encoded.
	 */
	private static String attr(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	@Override
	public com.prilalix.net.Response createTask() {
		// Each call stores a new TransferTask in the field, replacing the last one.
		task = new TransferTask(this);
		return task;
	}
}
