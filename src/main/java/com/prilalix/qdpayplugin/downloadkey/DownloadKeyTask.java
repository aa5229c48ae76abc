package com.prilalix.qdpayplugin.downloadkey;

import com.prilalix.net.core.BaseRequest;
import com.prilalix.net.core.BaseTask;
import com.prilalix.net.core.ResultParser;

public class DownloadKeyTask extends BaseTask {

	public DownloadKeyTask(BaseRequest request) {
		super(request);

	}

	@Override
	public ResultParser createParser() {

		return new DownloadKeyParser();
	}
}
