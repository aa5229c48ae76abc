package com.prilalix.net;

public interface ResponseListener {

	public void onResponse(Response response);
}
