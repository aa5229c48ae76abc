package com.prilalix.qdpayplugin.query;

import com.prilalix.net.core.BaseRequest;
import com.prilalix.net.core.BaseTask;
import com.prilalix.net.core.ResultParser;

public class QueryTask extends BaseTask {

	public QueryTask(BaseRequest request) {
		super(request);

	}

	@Override
	public ResultParser createParser() {

		return new QueryParser();
	}
}
