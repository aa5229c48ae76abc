package com.prilalix.qdpayplugin.request.consume;

import android.content.Context;

import com.prilalix.net.Response;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class ConsumeRequest extends com.prilalix.net.base.BaseRequest {

	ConsumeTask task;

	/**
	 * 消费接口Request constructor.
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            callback
	 * @param appSign
	 *            客户端标识
	 * @param pbcClientGid
	 *            交易流水号
	 * @param appOrderId
	 *            订单号
	 * @param eqNo
	 *            代理商设备号或者是用户账号
	 * @param phoneEqNo
	 *            手机设备号
	 * @param payMoney
	 *            交易金额
	 * @param displayInfo
	 *            显示信息
	 * @param addInfo
	 *            附加信息
	 * @param cardNo
	 *            卡号
	 * @param trackInfo
	 *            磁道信息
	 * @param loc
	 *            定位信息
	 * @param cardPassword
	 *            卡密码
	 * @param receivePhone
	 *            接收手机号
	 * @param payeeNo
	 *            收款人账号
	 * @param payeeName
	 *            收款人名称
	 * @param payeePhone
	 *            收款人联系电话
	 * @param payeeEmail
	 *            收款人邮箱
	 * @param payeeSign
	 *            收款人 sign
	 * @param payerNo
	 *            付款人账号
	 * @param payerName
	 *            付款人名称
	 * @param payerPhone
	 *            付款人联系电话
	 * @param payerEmail
	 *            付款人邮箱
	 * @param payerSign
	 *            付款人 sign
	 * @param driverType
	 *            驱动类型
	 * @param backUrl
	 *            异步返回URL
	 * @param deviceInfo 设备信息
	 * @param allowCardType 允许的卡类型
	 * @param terminalNo 终端号
	 * @param channels 渠道
	 */
	public ConsumeRequest(Context context, ResultCallback callback, String appSign,
						  String pbcClientGid, String appOrderId, String eqNo, String phoneEqNo,
						  String payMoney, String displayInfo, String addInfo, String cardNo,
						  String trackInfo, String loc, String cardPassword, String receivePhone,
						  String payeeNo, String payeeName, String payeePhone, String payeeEmail,
						  String payeeSign, String payerNo, String payerName, String payerPhone,
						  String payerEmail, String payerSign, String driverType, String backUrl,
						  String deviceInfo, String allowCardType, String terminalNo, String channels) {

		super(context, callback);
		StringBuilder sbBuilder = new StringBuilder();
		// The append chain fixes the attribute order. Each line closes the previous value's quote
		// and opens the next attribute name, so moving or removing one attribute means moving its
		// closing quote along with it. Every value, card password and track info included, is
		// escaped because it sits inside single quotes. The plugin version attributes from
		// PayUtils are added just before the tag closes.
		sbBuilder.append("<request type='consumenew'").append(" appsign='")
				.append(escapeXml(appSign)).append("'").append(" pbcclientgid='")
				.append(escapeXml(pbcClientGid)).append("'").append(" apporderid='")
				.append(escapeXml(appOrderId)).append("'").append(" eqno='")
				//代理商设备号或者是用户账号
				.append(escapeXml(eqNo)).append("'").append(" phoneeqno='")
				.append(escapeXml(phoneEqNo)).append("'").append(" paymoney='")
				.append(escapeXml(payMoney)).append("'").append(" displayinfo='")
				.append(escapeXml(displayInfo)).append("'").append(" addinfo='")
				.append(escapeXml(addInfo)).append("'").append(" cardno='")
				.append(escapeXml(cardNo)).append("'").append(" trackinfo='")
				.append(escapeXml(trackInfo)).append("'").append(" loc='")
				.append(escapeXml(loc)).append("'").append(" cardpassword='")
				.append(escapeXml(cardPassword)).append("'").append(" receivephone='")
				.append(escapeXml(receivePhone)).append("'").append(" payeeno='")
				.append(escapeXml(payeeNo)).append("'").append(" payeename='")
				.append(escapeXml(payeeName)).append("'").append(" payeephone='")
				.append(escapeXml(payeePhone)).append("'").append(" payeeemail='")
				.append(escapeXml(payeeEmail)).append("'").append(" payeesign='")
				.append(escapeXml(payeeSign)).append("'").append(" payerno='")
				.append(escapeXml(payerNo)).append("'").append(" payername='")
				.append(escapeXml(payerName)).append("'").append(" payerphone='")
				.append(escapeXml(payerPhone)).append("'").append(" payeremail='")
				.append(escapeXml(payerEmail)).append("'").append(" payersign='")
				.append(escapeXml(payerSign)).append("'").append(" drivertype='")
				.append(escapeXml(driverType)).append("'").append(" backurl='").append(escapeXml(backUrl))
				.append("'").append(" phonetype='").append(escapeXml(PayUtils.getDeviceModelAndOs()[0]))
				.append("'").append(" osversion='").append(escapeXml(PayUtils.getDeviceModelAndOs()[1]))
				.append("'").append(" deviceinfo='").append(escapeXml(deviceInfo))
				.append("'").append(" allowcardtype='").append(escapeXml(allowCardType))
				.append("'").append(" terminalno='").append(escapeXml(terminalNo))
				.append("'").append(" channels='").append(escapeXml(channels))
				.append("'").append(PayUtils.getPluginVersionParam())
				.append("></request>");
		// 请求含卡密码与磁道信息，不写入日志
		PayUtils.logDeviceStyle("消费");
		// The whole XML text is sent as the one parameter req.
		addParam("req", sbBuilder.toString());
	}

	@Override
	public Response createTask() {
		task = new ConsumeTask(this);
		return task;
	}

	// 转义属性值中的XML特殊字符
	private static String escapeXml(String value) {
		// A null value stays null, and StringBuilder.append then writes the text null into the
		// attribute.
		if (value == null) {
			return null;
		}
		// & must be replaced first. Otherwise the &lt; made from < would become &amp;lt;. The '
		// replacement keeps a value from ending its single-quoted attribute early.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
}
