/*
 * Links a DownloadKeyRequest to its reply handling: the base task receives the request, and each
 * createParser call returns a new DownloadKeyParser.
 */
package com.prilalix.qdpayplugin.downloadkey;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

public class DownloadKeyTask extends BaseTask {

	public DownloadKeyTask(BaseRequest request) {
		super(request);

	}

	@Override
	public ResponseParser createParser() {

		return new DownloadKeyParser();
	}
}
