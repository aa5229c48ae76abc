package com.prilalix.qdpayplugin.usersign;

import com.prilalix.http.base.BaseRequest;
import com.prilalix.http.base.BaseTask;
import com.prilalix.http.base.ResponseParser;

/**
 * Task for usersign. createParser supplies a UserSignResponse for the reply.
 */
public class UserSignTask extends BaseTask{

	public UserSignTask(BaseRequest request) {
		super(request);
	}
	
	@Override
	public ResponseParser createParser() {
        return new UserSignResponse();
    }
	
}
