package com.prilalix.checkstand.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvovia.api.PluginResult;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the page's host does around the app under Robolectric: starts it, waits, finishes page loads,
 * passes the page's calls through the bridge, reads the screen.
 */
public final class AppDriver {

	private static int calls;

	private AppDriver() {
	}

	/** Runs the main looper until the condition holds (background threads post to it); fails after 30 s. */
	public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the WebView was asked to load a page, then reports that page as loaded; returns its URL. */
	public static String loadPage(Login login) throws InterruptedException {
		WebView web = login.appView;
		idleUntil("a page load", () -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		shadowOf(Looper.getMainLooper()).idle();
		return url;
	}

	/** Starts Login as Android would, answers the one-time shortcut question with no, reports the start page as loaded. */
	public static ActivityController<Login> startApp() throws InterruptedException {
		ActivityController<Login> app = Robolectric.buildActivity(Login.class).setup();
		Dialog question = showingDialog();
		if (question instanceof AlertDialog) {
			((AlertDialog) question).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		loadPage(app.get());
		return app;
	}

	/** Passes the call through the bridge as the page would; returns the callback id. */
	public static String exec(Login login, String service, String action, String args) {
		String callbackId = service + "." + action + (++calls);
		login.exec(service, action, args, callbackId);
		return callbackId;
	}

	/** Passes the call through the bridge and waits for the first result sent back. */
	public static PluginResult call(Login login, String service, String action, String args) throws InterruptedException {
		return results(login, exec(login, service, action, args), 1).get(0);
	}

	/** Waits until count results were sent back for callbackId. */
	public static List<PluginResult> results(Login login, String callbackId, int count) throws InterruptedException {
		idleUntil(count + " result(s) for " + callbackId, () -> login.getResults(callbackId).size() >= count);
		return login.getResults(callbackId);
	}

	/** The dialog shown last, if it is still showing. */
	public static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The view tree with its texts and, for a WebView, its URL; one view a line. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, "", out);
		return out.toString();
	}

	private static void describe(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(Integer.toHexString(view.getId()));
			}
		}
		if (view instanceof WebView) {
			out.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			out.append(" (hidden)");
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), indent + "  ", out);
			}
		}
	}
}
