package com.prilalix.professional.qddevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.prilalix.checkstand.ui.Login;
import com.renvovia.api.PluginResult;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The page as the plugins see it: Login started as Android would, its start page loaded, calls through the bridge. */
final class Page {

	private static int calls;

	private Page() {
	}

	/** Starts Login, says no to the home icon question, reports the start page as loaded. */
	static Login start() throws InterruptedException {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Dialog question = showingDialog();
		if (question instanceof AlertDialog) {
			((AlertDialog) question).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		WebView web = login.appView;
		idleUntil("the start page", () -> shadowOf(web).getLastLoadedUrl() != null);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	/** Passes the call through the bridge as the page would; returns the callback id. */
	static String exec(Login login, String service, String action, String args) {
		String callbackId = service + "." + action + (++calls);
		login.exec(service, action, args, callbackId);
		return callbackId;
	}

	/** Passes the call through the bridge and waits for the first result sent back. */
	static PluginResult call(Login login, String service, String action, String args) throws InterruptedException {
		return results(login, exec(login, service, action, args), 1).get(0);
	}

	/** Waits until count results were sent back for callbackId. */
	static List<PluginResult> results(Login login, String callbackId, int count) throws InterruptedException {
		idleUntil(count + " result(s) for " + callbackId, () -> login.getResults(callbackId).size() >= count);
		return login.getResults(callbackId);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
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

	/** The dialog shown last, if it is still showing. */
	static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
