/*
 * Builds the downloadkey XML request from the app sign, serial number, track data, reader type and
 * payee number, escaping each value with xmlAttr. It stores the request as the req parameter, and
 * createTask returns a DownloadKeyTask whose parser reads the reply.
 */
package com.prilalix.qdpayplugin.downloadkey;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class DownloadKeyRequest extends BaseRequest {

	DownloadKeyTask task;

	public DownloadKeyRequest(Context context, ResultCallback resultCallback, String appsign,
			String usereqno, String trackinfo, String drivertype, String payeeno) {

		super(context, resultCallback);

		String content = "<request type='downloadkey' appsign='" + xmlAttr(appsign) + "' usereqno='"
				+ xmlAttr(usereqno) + "' trackinfo='" + xmlAttr(trackinfo) + "' drivertype='"
				+ xmlAttr(drivertype) + "' payeeno='" + xmlAttr(payeeno) + "'"
				+ PayUtils.getPluginVersionParam() + "></request>";
		// the request carries card track data, so only the serial number is logged
		PayUtils.logDeviceStyle("downloadkey:" + usereqno);
		addParam("req", content);
	}

	@Override
	public Response createTask() {

		task = new DownloadKeyTask(this);
		return task;
	}

	/**
	 * String.valueOf turns a null argument into the text null before htmlEncode escapes the markup
	 * characters.
	 */
	private static String xmlAttr(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

}
