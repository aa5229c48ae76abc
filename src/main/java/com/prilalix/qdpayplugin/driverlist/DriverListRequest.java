/*
 * Builds the driverlist XML request with the caller's content as the appsign attribute and the
 * plugin version appended, logs it, and stores it as the req parameter. createTask returns a
 * DriverListTask.
 */
package com.prilalix.qdpayplugin.driverlist;

import android.content.Context;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class DriverListRequest extends BaseRequest {

	DriverListTask task;

	public DriverListRequest(Context context, ResultCallback resultCallback, String content) {
		super(context, resultCallback);
		String contents = "<request type='driverlist' appsign='" + content + "'" + PayUtils.getPluginVersionParam() + "></request>";
		PayUtils.logDeviceStyle("drivers:" + contents);
		addParam("req", contents);
	}

	@Override
	public Response createTask() {

		task = new DriverListTask(this);
		return task;
	}

}
