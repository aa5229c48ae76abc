package com.prilalix.qdpayplugin.uploadphone;

import com.prilalix.http.base.BaseRequest;
import com.prilalix.http.base.BaseTask;
import com.prilalix.http.base.ResponseParser;

/**
 * Task for uploadphone. createParser supplies the matching PhoneUploadResponse.
 */
public class PhoneUploadTask extends BaseTask{

	public PhoneUploadTask(BaseRequest request) {
		super(request);
	}
	
	@Override
	public ResponseParser createParser() {
        return new PhoneUploadResponse();
    }
	
}
