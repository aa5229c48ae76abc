package com.prilalix.checkstand.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** What the page's host does around the app under Robolectric: waits, finishes page loads, reads the screen. */
final class AppDriver {

	private AppDriver() {
	}

	/** Runs the main looper until the condition holds (background threads post to it); fails after 20 s. */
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

	/** Waits until the WebView was asked to load a page, then reports that page as loaded; returns its URL. */
	static String loadPage(Login login) throws InterruptedException {
		WebView web = login.appView;
		idleUntil("a page load", () -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		shadowOf(Looper.getMainLooper()).idle();
		return url;
	}

	/** The dialog shown last, if it is still showing. */
	static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The view tree with its texts and, for a WebView, its URL; one view a line. */
	static String describe(View view) {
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
