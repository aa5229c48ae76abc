package com.prilalix.net.base;

import android.content.Context;

import com.prilalix.net.ErrorInfo;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 支付服务器请求：地址取 manifest meta-data pay_server_url，带应用的通讯头（CLIENT_VERSION），POST 表单参数 req。
 */
public abstract class BaseRequest extends ErrorInfo {

	public BaseRequest(Context context, ResultCallback callback) {
		super(context);
		setCallback(callback);
		setUrl(PayUtils.getMetaDataString("pay_server_url", context));
		setHeaders(QDPayPluginApp.app.getHeader());
	}
}
