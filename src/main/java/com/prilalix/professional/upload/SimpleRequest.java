/*
 * Plain request whose createTask returns a base Response, without the command-id tracking or error
 * recording that FormRequest adds.
 */
package com.prilalix.professional.upload;

import android.content.Context;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.Response;

public class SimpleRequest extends ErrorInfo {

	public SimpleRequest(Context context) {
		super(context);
	}

	@Override
	public Response createTask() {
		return new Response(this);
	}

}
