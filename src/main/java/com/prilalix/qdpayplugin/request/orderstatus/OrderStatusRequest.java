package com.prilalix.qdpayplugin.request.orderstatus;

import android.content.Context;

import com.prilalix.net.Response;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class OrderStatusRequest extends com.prilalix.net.base.BaseRequest {

	OrderStatusTask task;

	/**
	 * 检查订单状态Request constructor.
	 * @param context
	 *            上下文
	 * @param callback
	 *            callback
	 * @param appSign
	 *            客户端标识
	 * @param eqNo
	 *            帐号
	 * @param pbcClientGid
	 *            交易流水号
	 * @param cardNo
	 *            卡号
	 * @param payMoney
	 *            交易金额
	 * @param payeeNo
	 *            未使用
	 */
	public OrderStatusRequest(Context context, ResultCallback callback,
			String appSign, String eqNo, String pbcClientGid,
			String cardNo, String payMoney, String payeeNo) {
		
		super(context, callback);
		StringBuilder sbBuilder = new StringBuilder();
		// Every value becomes a single-quoted attribute of one request element, which is why each
		// one passes through escapeXml. The plugin version attributes come from PayUtils just
		// before the tag closes.
		sbBuilder.append("<request type='checkorderstatenew'").append(
				" appsign='").append(escapeXml(appSign)).append("'").append(" eqno='")
				.append(escapeXml(eqNo)).append("'").append(" pbcclientgid='")
				.append(escapeXml(pbcClientGid)).append("'").append(" cardno='")
				.append(escapeXml(cardNo)).append("'").append(" paymoney='")
				.append(escapeXml(payMoney)).append("'")
				.append(PayUtils.getPluginVersionParam())
				.append("></request>");
		// The whole XML text travels as the one parameter req.
		addParam("req", sbBuilder.toString()); 
	}

	@Override
	public Response createTask() {
		task = new OrderStatusTask(this);
		return task;
	}

	// 转义属性值中的XML特殊字符
	private static String escapeXml(String value) {
		// A null value stays null, and StringBuilder.append then writes the text null into the
		// attribute.
		if (value == null) {
			return null;
		}
		// & must be replaced first. Replacing it after < would turn &lt; into &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
}
