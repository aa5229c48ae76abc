package com.prilalix.net;

import org.apache.http.HttpResponse;

import com.prilalix.form.Credentials;

/**
 * 一次请求的应答：HttpClient2 填入 HttpResponse，processResponse 读出结果，出错时交给请求的回调。
 */
public class Response {

	private final ErrorInfo request;
	private HttpResponse httpResponse;
	private Credentials result;

	public Response(ErrorInfo request) {
		this.request = request;
	}

	public ErrorInfo getRequest() {
		return request;
	}

	/**
	 * 未连上服务器时为 null
	 */
	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	void setHttpResponse(HttpResponse httpResponse) {
		this.httpResponse = httpResponse;
	}

	/**
	 * 收到应答后、通知监听器前调用；子类在这里读应答体。监听器只在有结果时才被通知。
	 */
	public void processResponse() {
		onSuccess(new Credentials());
	}

	public void onSuccess(Credentials result) {
		this.result = result;
	}

	public Credentials getResult() {
		return result;
	}

	public void onError(int resCode, String message, String result) {
		if (request.getCallback() != null) {
			request.getCallback().onResult(request, resCode, message, result);
		}
	}
}
