/*
 * Links an upload-phone request to PhoneUploadResponse, so the base task parses the server's reply
 * with it.
 */
package com.prilalix.qdpayplugin.uploadphone;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

public class PhoneUploadTask extends BaseTask{

	public PhoneUploadTask(BaseRequest request) {
		super(request);
	}
	
	@Override
	public ResponseParser createParser() {
        return new PhoneUploadResponse();
    }
	
}
