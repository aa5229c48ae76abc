/*
 * Builds the querycardinfo XML request from the caller's sign, payee, card, trade type and amount,
 * logs it, and stores it as the req parameter. createTask then yields a CardInfoTask whose parser
 * reads the reply.
 */
package com.prilalix.qdpayplugin.cardinfo;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class CardInfoRequest extends BaseRequest {

	private CardInfoTask task;

	public CardInfoRequest(Context context, ResultCallback resultCallback, String appsign,
			String payeeno, String payeesign, String cardno, String tradetype, String transfermoney) {
		super(context, resultCallback);
		// Every attribute value passes through xmlAttr so that a quote or angle bracket inside it
		// cannot end the attribute early; the plugin version parameter goes in before the tag
		// closes.
		StringBuilder sb = new StringBuilder();
		sb.append("<request ");
		sb.append("type='querycardinfo' ").append("appsign='" + xmlAttr(appsign) + "' ");
		sb.append("payeeno='" + xmlAttr(payeeno) + "' ").append("payeesign='" + xmlAttr(payeesign) + "' ");
		sb.append("cardno='" + xmlAttr(cardno) + "' ").append("tradetype='" + xmlAttr(tradetype) + "' ");
		sb.append("transfermoney='" + xmlAttr(transfermoney) + "'");
		sb.append(PayUtils.getPluginVersionParam());
		sb.append("></request>");
		PayUtils.logPayload("" + sb.toString());
		addParam("req", sb.toString());
	}

	@Override
	public Response createTask() {

		task = new CardInfoTask(this);
		return task;
	}

	/**
	 * A null argument becomes the text null, then htmlEncode escapes markup, so a'b is sent as
	 * a&#39;b.
	 */
	private static String xmlAttr(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

}
