/*
 * Sends a consume payment request through the HttpClient2 singleton. The request is fixed at
 * construction, and setResultListener stores a PayResultCallback in a package-visible field.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.request.consume.ConsumeRequest;
import com.prilalix.qdpayplugin.ui.listener.PayResultCallback;

/**
 * 支付的网络请求
 */
public class CardRequestBridge {
	/**
	 * 支付请求
	 */
	private ConsumeRequest payChannel;
	/**
	 * 支付结果的回调
	 */
	PayResultCallback resultListener;

	public CardRequestBridge(ConsumeRequest iPayChannel) {
		this.payChannel = iPayChannel;
	}

	/**
	 * 设置回调并发送支付请求，设置响应监听
	 * 
	 * @param callback 回调
	 */
	public void submit(ResultCallback callback) {
		// The caller's callback is attached to the request before it is sent, so it goes out with
		// this request.
		payChannel.setCallback(callback);
		HttpClient2 httpClient = HttpClient2.getInstance();
		// The response goes to a ConsumeInfoResponseListener tied to this bridge.
		httpClient.send(payChannel, new ConsumeInfoResponseListener(this));
	}

	public void setResultListener(PayResultCallback respond) {
		this.resultListener = respond;
	}
}
