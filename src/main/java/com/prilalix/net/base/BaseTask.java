package com.prilalix.net.base;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.prilalix.net.Response;

/**
 * 支付服务器应答：读出应答体（JSON），交给 createParser() 的解析器，结果由 getResult() 取得。
 * 非 200 或不是 JSON 时以 -200 和服务器返回的文字回调请求的 ResultCallback。
 */
public abstract class BaseTask extends Response {

	public BaseTask(BaseRequest request) {
		super(request);
	}

	public abstract ResponseParser createParser();

	@Override
	public void processResponse() {
		HttpResponse httpResponse = getHttpResponse();
		String body = "";
		try {
			body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				onError(-200, httpResponse.getStatusLine().toString(), body);
				return;
			}
			ResponseParser parser = createParser();
			parser.parse(new JSONObject(body));
			onSuccess(parser.getResult());
		} catch (Exception e) {
			onError(-200, body, body);
		}
	}
}
