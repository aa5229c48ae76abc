package com.prilalix.qdpayplugin.driverlist;

import com.prilalix.net.core.BaseRequest;
import com.prilalix.net.core.BaseTask;
import com.prilalix.net.core.ResultParser;

public class DriverListTask extends BaseTask {

	public DriverListTask(BaseRequest request) {
		super(request);
	}

	@Override
	public ResultParser createParser() {

		return new DriverListParser();
	}

}
