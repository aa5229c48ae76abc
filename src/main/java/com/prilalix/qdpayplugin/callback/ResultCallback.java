/*
 * Reports a finished request's error info, status code, status text and response message.
 */
package com.prilalix.qdpayplugin.callback;

import com.prilalix.net.ErrorInfo;

public interface ResultCallback {

	public void onResult(ErrorInfo errorInfo, int statusCode, String statusText,
			String responseMsg);
}
