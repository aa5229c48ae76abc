/*
 * Links a user-sign request to UserSignResponse, which the base task uses to parse the reply.
 */
package com.prilalix.qdpayplugin.usersign;

import com.prilalix.net.base.BaseRequest;
import com.prilalix.net.base.BaseTask;
import com.prilalix.net.base.ResponseParser;

public class UserSignTask extends BaseTask{

	public UserSignTask(BaseRequest request) {
		super(request);
	}
	
	@Override
	public ResponseParser createParser() {
        return new UserSignResponse();
    }
	
}
