package com.prilalix.net;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.prilalix.form.ReversedCredentials;
import com.prilalix.net.task.BackgroundWorker;
import com.prilalix.qdpayplugin.QDPayPluginApp;

/**
 * 发送请求：超时取 QDPayPluginApp.getNetwork_timeout()，CMWAP 网络走 APN 代理；
 * 超时回调 -101，连接失败回调 -102（请求的 ResultCallback）。
 */
public class HttpClient2 {

	/**
	 * CMWAP 的代理主机，由 getNetworkType 从当前 APN 读出
	 */
	public static String proxyHost;

	private static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static HttpClient2 instance;
	// 正在进行的请求，stop 用来中止
	private static final Map<ErrorInfo, HttpUriRequest> running = Collections
			.synchronizedMap(new HashMap<ErrorInfo, HttpUriRequest>());

	public static synchronized HttpClient2 getInstance() {
		if (instance == null) {
			instance = new HttpClient2();
		}
		return instance;
	}

	public static HttpClient2 create() {
		return new HttpClient2();
	}

	/**
	 * 异步发送：在后台线程里发送、处理应答，有结果时通知 listener
	 */
	public void send(final ErrorInfo request, final ResponseListener listener) {
		new Thread() {
			@Override
			public void run() {
				Response response = send(request);
				if (response.getHttpResponse() == null) {
					return;
				}
				response.processResponse();
				if (response.getResult() != null) {
					listener.onResponse(response);
				}
			}
		}.start();
	}

	/**
	 * 同步发送；应答体已缓存，调用方可自行读取。连不上时 getHttpResponse() 为 null。
	 */
	public Response send(ErrorInfo request) {
		Response response = request.createTask();
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		int timeout = QDPayPluginApp.app.getNetwork_timeout();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		if (getNetworkType(request) == NetworkType.CMWAP && proxyHost != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, 80));
		}
		HttpUriRequest httpRequest = null;
		try {
			httpRequest = buildRequest(request);
			running.put(request, httpRequest);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getEntity() != null) {
				httpResponse.setEntity(new BufferedHttpEntity(httpResponse.getEntity()));
			}
			response.setHttpResponse(httpResponse);
		} catch (Exception e) {
			// 地址为空或无效也按连接失败处理；被 stop 中止的请求不再报错
			if (httpRequest == null || running.containsKey(request)) {
				boolean timedOut = e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException;
				response.onError(timedOut ? -101 : -102, String.valueOf(e.getMessage()), "");
			}
		} finally {
			running.remove(request);
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * 中止该页面上别的回调留下的请求（新的支付流程开始时调用）
	 */
	public static void stop(BackgroundWorker worker) {
		List<HttpUriRequest> stopped = new ArrayList<HttpUriRequest>();
		synchronized (running) {
			for (Iterator<Map.Entry<ErrorInfo, HttpUriRequest>> it = running.entrySet().iterator(); it.hasNext();) {
				Map.Entry<ErrorInfo, HttpUriRequest> entry = it.next();
				ErrorInfo request = entry.getKey();
				if (request.getContext() == worker.getContext() && request.getCallback() != worker.getOwner()) {
					stopped.add(entry.getValue());
					it.remove();
				}
			}
		}
		for (HttpUriRequest httpRequest : stopped) {
			httpRequest.abort();
		}
	}

	/**
	 * 当前网络类型：WiFi 等为 Unknow；APN 含 WAP 为 CMWAP（并记下代理 proxyHost），含 NET 为 CMNET
	 */
	public static NetworkType getNetworkType(ErrorInfo request) {
		Cursor c = null;
		try {
			Context context = request.getContext();
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return NetworkType.Unknow;
			}
			c = context.getContentResolver().query(PREFER_APN_URI, new String[] { "apn", "proxy" }, null, null, null);
			if (c == null || !c.moveToFirst()) {
				return NetworkType.Unknow;
			}
			String apn = c.getString(0).toUpperCase();
			if (apn.indexOf("WAP") != -1) {
				String proxy = c.getString(1);
				if (!TextUtils.isEmpty(proxy)) {
					proxyHost = proxy;
				}
				return NetworkType.CMWAP;
			}
			return apn.indexOf("NET") != -1 ? NetworkType.CMNET : NetworkType.Unknow;
		} catch (Exception e) {
			return NetworkType.Unknow;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * GET 或带上传数据时参数放在查询串；否则 POST 表单（UTF-8）
	 */
	private static HttpUriRequest buildRequest(ErrorInfo request) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (ReversedCredentials param : request.getParams()) {
			pairs.add(new BasicNameValuePair(param.getSecond(), param.getFirst()));
		}
		String url = request.getUrl();
		HttpUriRequest httpRequest;
		if ("GET".equalsIgnoreCase(request.getMethod()) || request.getData() != null) {
			if (!pairs.isEmpty()) {
				url += (url.indexOf('?') == -1 ? "?" : "&") + URLEncodedUtils.format(pairs, "UTF-8");
			}
			if ("GET".equalsIgnoreCase(request.getMethod())) {
				httpRequest = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				post.setEntity(new ByteArrayEntity(request.getData(), ContentType.APPLICATION_OCTET_STREAM));
				httpRequest = post;
			}
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			httpRequest = post;
		}
		if (request.getHeaders() != null) {
			for (ReversedCredentials header : request.getHeaders()) {
				httpRequest.setHeader(header.getSecond(), header.getFirst());
			}
		}
		return httpRequest;
	}
}
