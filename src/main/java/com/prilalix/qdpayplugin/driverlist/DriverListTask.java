/*
 * Links a DriverListRequest to its reply handling: the base task receives the request, and each
 * createParser call returns a new DriverListParser.
 */
package com.prilalix.qdpayplugin.driverlist;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

public class DriverListTask extends BaseTask {

	public DriverListTask(BaseRequest request) {
		super(request);
	}

	@Override
	public ResponseParser createParser() {

		return new DriverListParser();
	}

}
