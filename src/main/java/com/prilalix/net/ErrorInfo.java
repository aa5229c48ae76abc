package com.prilalix.net;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.prilalix.form.ReversedCredentials;
import com.prilalix.qdpayplugin.callback.ResultCallback;

/**
 * 请求基类（名字沿用调用方的 ErrorInfo）：请求方法、地址、参数、请求头、上传数据和错误回调。
 * 参数与请求头都是 ReversedCredentials，second 为名称，first 为值。
 */
public abstract class ErrorInfo {

	private Context context;
	private ResultCallback callback;
	private String method = "POST";
	private String url = "";
	private List<ReversedCredentials> params = new ArrayList<ReversedCredentials>();
	private List<ReversedCredentials> headers = new ArrayList<ReversedCredentials>();
	private byte[] data;
	private boolean flag;

	public ErrorInfo(Context context) {
		this.context = context;
	}

	/**
	 * 创建接收本请求应答的对象
	 */
	public abstract Response createTask();

	public Context getContext() {
		return context;
	}

	public ResultCallback getCallback() {
		return callback;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<ReversedCredentials> getParams() {
		return params;
	}

	public void setParams(List<ReversedCredentials> params) {
		this.params = params;
	}

	public void addParam(String name, String value) {
		ReversedCredentials param = new ReversedCredentials();
		param.setSecond(name);
		param.setFirst(value);
		params.add(param);
	}

	public List<ReversedCredentials> getHeaders() {
		return headers;
	}

	public void setHeaders(List<ReversedCredentials> headers) {
		this.headers = headers;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * 上传的原始数据；设置后它就是 POST 的请求体，参数改放在地址的查询串里
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
