/*
 * Request that carries a command id and is sent with a form-urlencoded content type header.
 * createTask pairs it with a FormResponse, which reads the reply body and records failures under
 * that id.
 */
package com.prilalix.professional.upload;

import android.content.Context;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.Response;
import com.prilalix.form.ReversedCredentials;

import java.util.ArrayList;
import java.util.List;

public class FormRequest extends ErrorInfo {
	private String cmdId;

	public FormRequest(Context context, String cmdid) {
		super(context);
		setCmdId(cmdid);
		List<ReversedCredentials> pairs = new ArrayList<ReversedCredentials>();
		ReversedCredentials first = new ReversedCredentials();
		// 上传格式：文本
		first.setSecond("content-type");
		first.setFirst("application/x-www-form-urlencoded");
		pairs.add(first);
		setHeaders(pairs);
	}

	@Override
	public Response createTask() {
		return new FormResponse(this);
	}

	public void setCmdId(String cmdId) {
		this.cmdId = cmdId;
	}

	public String getCmdId() {
		return cmdId;
	}

}
