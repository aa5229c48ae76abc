package com.prilalix.professional.qddevice;

import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static com.prilalix.checkstand.ui.AppDriver.showingDialog;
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
import android.widget.Button;

import com.prilalix.checkstand.ui.AppDriver;
import com.prilalix.checkstand.ui.Login;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;
import standin.UploadServer;

/**
 * What Android and the page do around a plugin job under Robolectric: starts the app (Login) with
 * the stand-in servers running, starts the activity the plugin asked for (the page's call goes
 * through AppDriver), creates its surfaces, finds its views (popups included), and hands its result
 * back to the caller as the system would.
 */
public final class PageHost {

	public final ActivityController<Login> app;
	public final Login login;
	private ShadowActivity.IntentForResult request;

	private PageHost(ActivityController<Login> app) {
		this.app = app;
		this.login = app.get();
	}

	/** Starts the stand-in servers, then the app as AppDriver.startApp does. */
	public static PageHost start() throws Exception {
		StandInServer.start();
		UploadServer.start();
		return new PageHost(AppDriver.startApp());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a showing dialog with a button that reads label (not a progress dialog shown before it), and taps it. */
	public static void tapDialogButton(String label) throws InterruptedException {
		Button[] found = new Button[1];
		idleUntil("a dialog button " + label, () -> (found[0] = dialogButton(label)) != null);
		found[0].performClick();
		idle();
	}

	/** The showing dialog's button that reads label, or null. */
	public static Button dialogButton(String label) {
		Dialog dialog = showingDialog();
		if (!(dialog instanceof AlertDialog)) {
			return null;
		}
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button button = ((AlertDialog) dialog).getButton(which);
			if (button != null && label.equals(button.getText().toString())) {
				return button;
			}
		}
		return null;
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
