/*
 * Handles the reply to a FormRequest. processResponse reads the whole body into a string kept on
 * the instance, then signals success. onError runs the base handling first, then writes a JSON
 * summary into the app's shared table, keyed by the request's command id.
 */
package com.prilalix.professional.upload;

import com.prilalix.app.QDapp;
import com.prilalix.net.ErrorInfo;
import com.prilalix.net.Response;
import com.prilalix.form.Credentials;
import com.prilalix.professional.tools.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FormResponse extends Response {

	private String responseStr;

	public FormResponse(ErrorInfo request) {
		super(request);
	}

	public void setResponseStr(String str) {
		Constants.logInfo("+++++processResponse++responStr::" + str);
		this.responseStr = str;
	}

	public String getResponseStr() {
		return responseStr;
	}

	/**
	 * Reads the whole body into memory in 1024-byte chunks and decodes it as UTF-8; an answer
	 * without a body (204) reads as "". onSuccess runs only after the full read; a failed read
	 * goes to onError with -200, as an unreadable payment answer does.
	 */
	@Override
	public void processResponse() {
		// 接收返回的数据
		Constants.logInfo("+++++processResponse+++++");
		byte[] buff = {};
		try {

			HttpEntity entity = getHttpResponse().getEntity();
			InputStream is = entity == null ? new ByteArrayInputStream(buff) : entity.getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				byte[] b1 = new byte[1024];
				int i = 0;
				while ((i = is.read(b1)) != -1) {
					baos.write(b1, 0, i);
				}
			} finally {
				// The finally block closes the stream even when a read throws midway, so the
				// IOException still reaches onError afterwards.
				is.close();
			}
			buff = baos.toByteArray();
			String str = new String(buff, "utf-8");
			setResponseStr(str);
			// The body reaches callers through getResponseStr, not through this argument.
			onSuccess(new Credentials());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onError(-200, String.valueOf(e.getMessage()), "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			onError(-200, String.valueOf(e.getMessage()), "");
		} catch (IOException e) {
			e.printStackTrace();
			onError(-200, String.valueOf(e.getMessage()), "");
		}
	}

	@Override
	public void onError(int resCode, String message, String result) {
		super.onError(resCode, message, result);
		// The cast only holds when the request is a FormRequest; any other request type would
		// throw ClassCastException here.
		String cmdID = ((FormRequest) getRequest()).getCmdId();
		String backValue = "";
		JSONObject jobject = new JSONObject();
		try {
			jobject.put("cmdId", cmdID);
			jobject.put("resCode", resCode);
			// The result is always empty for errors, so a read failure for command "A" stores
			// cmdId "A", resCode -200 and an empty result.
			jobject.put("result", "");
			backValue = jobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// A hand-built fallback, used only when JSONObject rejects a value.
			backValue = "{'cmdId':" + cmdID + ",'resCode':" + "'" + resCode + "'" + ",'result':" + "''" + "}";
		}
		// The entry is keyed by the command id so the outcome can be looked up by it.
		QDapp.getInstance().getTable().put(cmdID, backValue);
	}

}
