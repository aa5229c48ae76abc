/*
 * Context-bound ErrorInfo whose createTask yields null, used by FileDownloader for
 * HttpClient2.getNetworkType.
 */
package com.prilalix.download;

import android.content.Context;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.Response;

class FallbackConnector extends ErrorInfo {
	public FallbackConnector(Context ctx) {
		super(ctx);
	}

	@Override
	public Response createTask() {
		return null;
	}
}
