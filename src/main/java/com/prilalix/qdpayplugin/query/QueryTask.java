/*
 * Links a QueryRequest to its reply handling: the base task receives the request, and each
 * createParser call returns a new QueryParser.
 */
package com.prilalix.qdpayplugin.query;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

public class QueryTask extends BaseTask {

	public QueryTask(BaseRequest request) {
		super(request);

	}

	@Override
	public ResponseParser createParser() {

		return new QueryParser();
	}
}
