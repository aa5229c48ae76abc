package com.prilalix.net.base;

import org.json.JSONObject;

import com.prilalix.form.Credentials;

public interface ResponseParser {

	public Credentials getResult();

	public void parse(JSONObject json);
}
