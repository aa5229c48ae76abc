package com.prilalix.professional.qddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.prilalix.checkstand.ui.Login;
import com.renvovia.api.PluginResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;
import standin.UploadServer;

/**
 * What Android and the page do around a plugin job under Robolectric: starts the app (Login) with
 * the stand-in servers running, passes the page's plugin call through the bridge, starts the
 * activity the plugin asked for, creates its surfaces, finds its views (popups included), and hands
 * its result back to the caller as the system would.
 */
public final class PageHost {

	public final ActivityController<Login> app;
	public final Login login;
	private ShadowActivity.IntentForResult request;
	private int calls;

	private PageHost(ActivityController<Login> app) {
		this.app = app;
		this.login = app.get();
	}

	/** Starts the app as Android would, answers the one-time shortcut question with no, loads the start page. */
	public static PageHost start() throws Exception {
		StandInServer.start();
		UploadServer.start();
		PageHost host = new PageHost(Robolectric.buildActivity(Login.class).setup());
		Dialog question = showingDialog();
		if (question instanceof AlertDialog) {
			((AlertDialog) question).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		WebView web = host.login.appView;
		idleUntil("the start page", () -> shadowOf(web).getLastLoadedUrl() != null);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		idle();
		return host;
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Taps the button of the showing dialog that reads label. */
	public static void tapDialogButton(String label) {
		AlertDialog dialog = (AlertDialog) showingDialog();
		assertNotNull("a dialog", dialog);
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button button = dialog.getButton(which);
			if (button != null && label.equals(button.getText().toString())) {
				button.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** The page calls service.action(args) through the bridge; returns the callback id. */
	public String call(String service, String action, String argsJson) {
		String callbackId = service + (++calls);
		login.exec(service, action, argsJson, callbackId);
		return callbackId;
	}

	/** Waits until count results came back for callbackId and returns them. */
	public List<PluginResult> results(String callbackId, int count) throws InterruptedException {
		idleUntil(count + " results for " + callbackId, () -> login.getResults(callbackId).size() >= count);
		return login.getResults(callbackId);
	}

	/** Waits for the activity the plugin started for a result, and starts it on top of the page as Android would. */
	public <T extends Activity> ActivityController<T> startedActivity(Class<T> type) throws InterruptedException {
		idleUntil("an activity started for a result", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
		request = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		app.pause();
		ActivityController<T> started = Robolectric.buildActivity(type, request.intent).setup();
		idle();
		return started;
	}

	/** Once the activity has finished, hands its result to the page (Android keeps the result set at finish), then closes it. */
	public Intent returnFrom(ActivityController<? extends Activity> started, SurfaceView... surfaces) throws InterruptedException {
		Activity activity = started.get();
		idleUntil("the activity to finish", activity::isFinishing);
		int resultCode = shadowOf(activity).getResultCode();
		Intent data = shadowOf(activity).getResultIntent();
		shadowOf(login).callOnActivityResult(request.requestCode, resultCode, data);
		app.resume();
		started.pause();
		for (SurfaceView surface : surfaces) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceDestroyed(holder);
			}
		}
		started.stop().destroy();
		idle();
		return data;
	}

	/** The window shows the surface: its callbacks hear it was created and given its size. */
	public static void showSurface(SurfaceView surface) {
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceChanged(holder, PixelFormat.OPAQUE, surface.getWidth(), surface.getHeight());
		}
		idle();
	}

	/** The view with id that is on screen in activity's windows (its own and its popups), or null. */
	public static View onScreen(Activity activity, int id) {
		List<View> roots = new ArrayList<View>();
		roots.add(activity.getWindow().getDecorView());
		roots.addAll(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = roots.get(i).findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	/** Taps the view with id on activity's screen, as a user would. */
	public static void tap(Activity activity, int id) {
		View view = onScreen(activity, id);
		assertNotNull("on screen: " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		idle();
	}

	/** GETs url: the bytes served, or an AssertionError for another status than 200. */
	public static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
