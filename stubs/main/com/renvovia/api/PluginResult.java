/*
 * Stand-in for the hybrid web container's plugin result (PhoneGap-style PluginResult); not the real
 * container. The message is kept as JSON text; the Status order gives the numbers the page sees.
 */
package com.renvovia.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult
{
	public enum Status
	{
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
		MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message;
	private boolean keepCallback = false;

	public PluginResult(Status status)
	{
		this(status, status.name());
	}

	public PluginResult(Status status, String message)
	{
		this.status = status;
		this.message = JSONObject.quote(message);
	}

	/** A null message (e.g. getLocation with no fix) goes to the page as JSON null. */
	public PluginResult(Status status, JSONObject message)
	{
		this.status = status;
		this.message = String.valueOf(message);
	}

	public PluginResult(Status status, JSONArray message)
	{
		this.status = status;
		this.message = String.valueOf(message);
	}

	public PluginResult(Status status, boolean message)
	{
		this.status = status;
		this.message = Boolean.toString(message);
	}

	public void setKeepCallback(boolean keepCallback)
	{
		this.keepCallback = keepCallback;
	}

	public Status getStatus()
	{
		return status;
	}

	/** The message as JSON text. */
	public String getMessage()
	{
		return message;
	}

	public boolean getKeepCallback()
	{
		return keepCallback;
	}

	/** {"status":<number>,"message":<message>,"keepCallback":<boolean>} */
	public String getJSONString()
	{
		return "{\"status\":" + status.ordinal() + ",\"message\":" + message + ",\"keepCallback\":" + keepCallback + "}";
	}
}
