/*
 * Builds the query XML request from twenty caller values plus the device model and OS version,
 * escaping each value with xmlAttr. It stores the request as the req parameter, and createTask
 * returns a QueryTask whose parser reads the reply.
 */
package com.prilalix.qdpayplugin.query;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class QueryRequest extends BaseRequest {

	QueryTask task;

	public QueryRequest(Context context, ResultCallback resultCallback, String appsign,
			String pbcClientGid, String appOrderId, String appOrderIdExt, String phoneEqNo,
			String displayInfo, String addInfo, String cardNo, String cardPassword,
			String trackInfo, String trackInfoExt, String driverType, String payeeNo,
			String payeeName, String payeePhone, String payeeEmail, String payeeSign,
			String deviceInfo, String terminalNo, String channels) {
		super(context, resultCallback);
		// Attribute names do not always match parameter names: appOrderIdExt is sent as eqno and
		// trackInfoExt as loc, so renaming or reordering here changes what the server receives.
		// getDeviceModelAndOs is called twice, with index 0 giving phonetype and index 1 giving
		// osversion.
		String content = "<request type='query' appsign='" + xmlAttr(appsign) + "' pbcclientgid='"
				+ xmlAttr(pbcClientGid) + "' apporderid='" + xmlAttr(appOrderId) + "' eqno='"
				+ xmlAttr(appOrderIdExt) + "' phoneeqno='"
				+ xmlAttr(phoneEqNo) + "' displayinfo='" + xmlAttr(displayInfo) + "' addinfo='"
				+ xmlAttr(addInfo)
				+ "' cardno='" + xmlAttr(cardNo) + "' cardpassword='" + xmlAttr(cardPassword)
				+ "' trackinfo='"
				+ xmlAttr(trackInfo) + "' loc='" + xmlAttr(trackInfoExt)
				+ "' drivertype='" + xmlAttr(driverType) + "' payeeno='" + xmlAttr(payeeNo)
				+ "' payeename='"
				+ xmlAttr(payeeName) + "' payeephone='" + xmlAttr(payeePhone) + "' payeeemail='"
				+ xmlAttr(payeeEmail)
				+ "' payeesign='" + xmlAttr(payeeSign) + "' phonetype='"
				+ xmlAttr(PayUtils.getDeviceModelAndOs()[0])
				+ "' osversion='" + xmlAttr(PayUtils.getDeviceModelAndOs()[1]) + "' deviceinfo='"
				+ xmlAttr(deviceInfo) + "' terminalno='" + xmlAttr(terminalNo) + "' channels='"
				+ xmlAttr(channels) + "'"
				+ PayUtils.getPluginVersionParam() + "></request>";
		// the request carries the card password and track data, so only the order id is logged
		PayUtils.logDeviceStyle("query>>>>>" + appOrderId);
		addParam("req", content);
	}

	@Override
	public Response createTask() {

		task = new QueryTask(this);
		return task;
	}

	/**
	 * A null argument is sent as the text null, because String.valueOf runs before the HTML
	 * escaping.
	 */
	private static String xmlAttr(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

}
