/*
 * Stand-in for the hybrid web container's activity (a PhoneGap-style DroidGap); not the real
 * container. It holds the WebView appView, loads pages on the UI thread, calls urlLoadFinish()
 * when a page has loaded, and plays the page's plugin bridge through exec(), keeping what the
 * plugins send back (per callback id) and the scripts sent, so a test or the start command can
 * read them.
 */
package com.renvovia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;

public class DroidGap extends Activity
{
	public WebView appView;

	/** service name -> plugin class, from res/xml/plugins.xml */
	private final Map<String, String> pluginClasses = new HashMap<String, String>();
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	/** what was sent back, per callback id, in order */
	private final Map<String, List<PluginResult>> results = new HashMap<String, List<PluginResult>>();
	private final List<String> scripts = new ArrayList<String>();

	/** Builds the WebView and shows it as the content. */
	public void init()
	{
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				urlLoadFinish();
			}
		});
		setContentView(appView);
	}

	/** Loads url in appView on the UI thread; callable from any thread. */
	public void loadUrl(final String url)
	{
		runOnUiThread(() -> appView.loadUrl(url));
	}

	/** Called on the UI thread when a page has finished loading; subclasses override it. */
	public void urlLoadFinish()
	{
	}

	/** Stores the property in the Intent extras. */
	public void setIntegerProperty(String name, int value)
	{
		getIntent().putExtra(name, value);
	}

	/** Runs the script in the page (on the UI thread) and keeps it; callable from any thread. */
	public void sendJavascript(final String statement)
	{
		synchronized (scripts)
		{
			scripts.add(statement);
		}
		runOnUiThread(() -> {
			if (appView != null)
				appView.evaluateJavascript(statement, null);
		});
	}

	/** The scripts sent so far, in order. */
	public List<String> getSentJavascript()
	{
		synchronized (scripts)
		{
			return new ArrayList<String>(scripts);
		}
	}

	/**
	 * What the page's bridge does: runs action of the plugin registered as service, with argsJson
	 * (a JSON array) and callbackId. The plugin is created once, on the main thread, and gets ctx;
	 * execute runs on a new thread unless isSynch(action). Its result goes to success (OK) or error
	 * (other statuses); a null or NO_RESULT result sends nothing. Returns the result's JSON when
	 * execute ran here, else "".
	 */
	public String exec(String service, final String action, String argsJson, final String callbackId)
	{
		PluginResult result;
		try
		{
			final Plugin plugin = getPlugin(service);
			final JSONArray args = new JSONArray(argsJson);
			if (!plugin.isSynch(action))
			{
				new Thread(() -> handOn(plugin.execute(action, args, callbackId), callbackId)).start();
				return "";
			}
			result = plugin.execute(action, args, callbackId);
		}
		catch (JSONException e)
		{
			result = new PluginResult(Status.JSON_EXCEPTION, e.getMessage());
		}
		catch (ReflectiveOperationException e)
		{
			result = new PluginResult(Status.CLASS_NOT_FOUND_EXCEPTION, e.toString());
		}
		handOn(result, callbackId);
		return result == null ? "" : result.getJSONString();
	}

	private void handOn(PluginResult result, String callbackId)
	{
		if (result != null && result.getStatus() != Status.NO_RESULT)
			sendResult(result, callbackId, result.getStatus() == Status.OK);
	}

	private Plugin getPlugin(String service) throws ReflectiveOperationException
	{
		synchronized (plugins)
		{
			if (pluginClasses.isEmpty())
				readPlugins();
			Plugin plugin = plugins.get(service);
			if (plugin == null)
			{
				String className = pluginClasses.get(service);
				if (className == null)
					throw new ClassNotFoundException(service);
				final Class<?> cls = Class.forName(className);
				// plugins build Handlers in field initialisers: create them on the main thread
				FutureTask<Object> task = new FutureTask<Object>(() -> cls.getDeclaredConstructor().newInstance());
				runOnUiThread(task);
				try
				{
					plugin = (Plugin) task.get();
				}
				catch (InterruptedException | ExecutionException e)
				{
					throw new InstantiationException(className + ": " + e);
				}
				plugin.ctx = this;
				plugins.put(service, plugin);
			}
			return plugin;
		}
	}

	private void readPlugins() throws InstantiationException
	{
		XmlResourceParser xml = getResources().getXml(com.alroza.checkstand.R$xml.plugins);
		try
		{
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next())
				if (event == XmlPullParser.START_TAG && "plugin".equals(xml.getName()))
					pluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
		}
		catch (XmlPullParserException | IOException e)
		{
			throw new InstantiationException("res/xml/plugins.xml: " + e);
		}
		finally
		{
			xml.close();
		}
	}

	/**
	 * Plugin.success/error: keeps the result for callbackId and sends the page's callback
	 * (PhoneGap.callbackSuccess / callbackError with {status, message, keepCallback}).
	 */
	public void sendResult(PluginResult result, String callbackId, boolean success)
	{
		synchronized (results)
		{
			List<PluginResult> list = results.get(callbackId);
			if (list == null)
				results.put(callbackId, list = new ArrayList<PluginResult>());
			list.add(result);
			results.notifyAll();
		}
		sendJavascript((success ? "PhoneGap.callbackSuccess('" : "PhoneGap.callbackError('") + callbackId
				+ "'," + result.getJSONString() + ");");
	}

	/** The results sent back for callbackId so far, in order. */
	public List<PluginResult> getResults(String callbackId)
	{
		synchronized (results)
		{
			List<PluginResult> list = results.get(callbackId);
			return list == null ? new ArrayList<PluginResult>() : new ArrayList<PluginResult>(list);
		}
	}

	/**
	 * Waits until count results were sent back for callbackId, or timeoutMillis passed, and returns
	 * those sent so far. Waiting on the main thread holds up what plugins post to it.
	 */
	public List<PluginResult> waitForResults(String callbackId, int count, long timeoutMillis)
			throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (results)
		{
			for (long left = timeoutMillis; getResults(callbackId).size() < count && left > 0;
					left = end - System.currentTimeMillis())
				results.wait(left);
			return getResults(callbackId);
		}
	}
}
