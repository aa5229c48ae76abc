package com.prilalix.qdpayplugin.driverlist;

import android.content.Context;

import com.prilalix.net.Response;
import com.prilalix.net.core.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class DriverListRequest extends BaseRequest {

	DriverListTask task;

	public DriverListRequest(Context context, ResultCallback resultCallback, String content) {
		super(context, resultCallback);
		String contents = "" + content + "'" + PayUtils.getPluginVersionParam() + "></request>";
		PayUtils.logDeviceStyle("drivers:" + contents);
		addParam("", contents);
	}

	@Override
	public Response createTask() {

		task = new DriverListTask(this);
		return task;
	}

}
