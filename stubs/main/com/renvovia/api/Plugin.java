/*
 * Stand-in for the hybrid web container's plugin base class (PhoneGap-style Plugin); not the real
 * container. DroidGap.exec creates the plugin, sets ctx and calls execute.
 */
package com.renvovia.api;

import org.json.JSONArray;

import com.renvovia.DroidGap;

public abstract class Plugin
{
	/** The container activity; set before execute. */
	public DroidGap ctx;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	/** true: execute runs on the caller's thread; false (default): on a worker thread. */
	public boolean isSynch(String action)
	{
		return false;
	}

	/** Sends a result to the page's success callback; callable from any thread. */
	public void success(PluginResult pluginResult, String callbackId)
	{
		ctx.sendResult(pluginResult, callbackId, true);
	}

	/** Sends a result to the page's error callback; callable from any thread. */
	public void error(PluginResult pluginResult, String callbackId)
	{
		ctx.sendResult(pluginResult, callbackId, false);
	}
}
