package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.describe;
import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalix.checkstand.ui.Login;
import com.renvovia.api.PluginResult;

import com.prilalix.adx.QDLinkBase;
import com.prilalix.adx.o13.ShadowO13QDLink;
import com.prilalix.adx.t26.ShadowT26QDLink;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.util.resource.IdRes;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.PayServer;

/**
 * Drives the payment plugin's pages as a user would under Robolectric: starts QDPayPluginActivity
 * with a request Intent, plugs the card reader in, swipes, taps, types, and reads the reply.
 */
public final class PayDriver {

	/** The app's resource package (ids are looked up by name in its R classes). */
	public static final String PACKAGE = "com.alroza.checkstand";
	public static final String ACTION = "com.prilalix.qdpayplugin.api.PayService";

	private PayDriver() {
	}

	/** The request Intent another app sends: extra request = {action, reqParam}. */
	public static Intent request(String action, JSONObject reqParam) throws Exception {
		return new Intent(ACTION).putExtra("request",
				new JSONObject().put("action", action).put("reqParam", reqParam).toString());
	}

	/** Starts the plugin activity for the Intent, as Android would. */
	public static QDPayPluginActivity open(Intent intent) {
		ActivityController<QDPayPluginActivity> controller = Robolectric.buildActivity(QDPayPluginActivity.class,
				intent);
		return controller.setup().get();
	}

	/**
	 * Starts a test as in a new process. Robolectric keeps static fields and threads from test to
	 * test, so this stops the reader drivers an earlier test's pages left running, lets their threads
	 * end (running what they post to the main looper), drops the shared reader driver instances bound
	 * to that test's activity, and what the reader stand-ins still hold.
	 */
	public static void clearReaders() throws Exception {
		Field[] links = { com.prilalix.adx.o13.QDLink.class.getDeclaredField("instance"),
				com.prilalix.adx.t26.QDLink.class.getDeclaredField("instance") };
		Field[] resetFlags = { com.prilalix.adx.o13.QDLink.class.getDeclaredField("m_resetFlag"),
				com.prilalix.adx.t26.QDLink.class.getDeclaredField("m_resetFlag") };
		for (Field flag : resetFlags) {
			flag.setAccessible(true);
		}
		for (Field link : links) {
			link.setAccessible(true);
			QDLinkBase driver = (QDLinkBase) link.get(null);
			if (driver != null) {
				driver.stop();
				// release() waits for the receive thread to free the audio line
				new Thread(driver::release).start();
			}
		}
		long end = System.currentTimeMillis() + 10000;
		while (readerThreadsRunning() && System.currentTimeMillis() < end) {
			// a swipe thread still at work may rebuild the line and clear the reset flag: raise it again
			for (Field flag : resetFlags) {
				flag.setInt(null, 1);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (Field link : links) {
			link.set(null, null);
		}
		for (Field flag : resetFlags) {
			flag.setInt(null, 0);
		}
		QDDrveSo.instance = null;
		ShadowO13QDLink.clearSwipes();
		ShadowT26QDLink.clearSwipes();
	}

	/** Whether a thread is still at work in the reader drivers or the pages' reader code. */
	private static boolean readerThreadsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.prilalix.adx.")
						|| frame.getClassName().startsWith("com.prilalix.qdpayplugin.ui.view.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Plugs the reader into the headset jack: the sticky broadcast Android sends (state 1, with a microphone). */
	public static void plugReader() {
		Context context = RuntimeEnvironment.getApplication();
		context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1)
				.putExtra("microphone", 1).putExtra("name", "reader"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page on top of the plugin's page stack. */
	public static PayDialogHelper page(QDPayPluginActivity activity) {
		try {
			return activity.pageContainer.getCurrentPage();
		} catch (java.util.EmptyStackException e) {
			return null;
		}
	}

	/** Waits until the page on top is of the class. */
	@SuppressWarnings("unchecked")
	public static <T> T waitForPage(QDPayPluginActivity activity, Class<T> page) throws InterruptedException {
		try {
			idleUntil("page " + page.getSimpleName(), () -> page.isInstance(page(activity)));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " (showing: " + pageName(activity) + ")", e);
		}
		return (T) page(activity);
	}

	private static String pageName(QDPayPluginActivity activity) {
		try {
			return page(activity).getClass().getSimpleName();
		} catch (RuntimeException e) {
			return "none";
		}
	}

	/** The view of the activity's window with this id name. */
	public static <T extends View> T view(QDPayPluginActivity activity, String idName) {
		return activity.getWindow().getDecorView().findViewById(IdRes.findId(PACKAGE, idName));
	}

	/** The text of the view with this id name ("" when there is none). */
	public static String text(QDPayPluginActivity activity, String idName) {
		View v = view(activity, idName);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	/** On a swipe page: readyToSwipe, then swipes the card on the one-way reader. */
	public static void swipeOn(QDPayPluginActivity activity, String readerNo, String cardNo) throws InterruptedException {
		readyToSwipe(activity, readerNo);
		ShadowO13QDLink.swipe(cardNo, readerNo);
	}

	/**
	 * On a swipe page: plugs the reader in, and, when the page first asks for the reader's number,
	 * types it; then waits until the page asks for the card.
	 */
	public static void readyToSwipe(QDPayPluginActivity activity, String readerNo) throws InterruptedException {
		plugReader();
		if (view(activity, "textView_elfno") != null && view(activity, "textView_elfno").isShown()) {
			typeDigits(activity, readerNo);
			tap(activity, "button_ok");
		}
		try {
			idleUntil("the page to ask for the card", () -> "请刷卡".equals(text(activity, "show_eif_msg")));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + "; the screen:\n" + describe(activity.getWindow().getDecorView()), e);
		}
	}

	/** Presses and releases the back key on the plugin activity. */
	public static void pressBack(QDPayPluginActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view (a button, a text field) as a finger would. */
	public static void tap(View view) {
		if (view == null) {
			throw new AssertionError("nothing to tap");
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view with this id name. */
	public static void tap(QDPayPluginActivity activity, String idName) {
		tap(view(activity, idName));
	}

	/** Taps the shown view whose text is exactly this (a key of a pad, a button). */
	public static void tapText(QDPayPluginActivity activity, String label) {
		View found = withText(activity.getWindow().getDecorView(), label);
		if (found == null) {
			throw new AssertionError("nothing shown reads \"" + label + "\"");
		}
		tap(found);
	}

	/** The shown view of the activity whose text is exactly this, or null. */
	public static View withText(QDPayPluginActivity activity, String label) {
		return withText(activity.getWindow().getDecorView(), label);
	}

	private static View withText(View view, String label) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types digits on the on-screen number pad shown (buttons button0..button9). */
	public static void typeDigits(QDPayPluginActivity activity, String digits) {
		for (char c : digits.toCharArray()) {
			tap(activity, "button" + c);
		}
	}

	/** Enters a PIN on the shuffled PIN pad (btn_0..btn_9 carry the digits as their text) and taps OK. */
	public static void enterPin(QDPayPluginActivity activity, String pin) {
		for (char c : pin.toCharArray()) {
			View key = null;
			for (int i = 0; i <= 9 && key == null; i++) {
				TextView button = view(activity, "btn_" + i);
				if (button != null && button.getText().toString().equals(String.valueOf(c))) {
					key = button;
				}
			}
			tap(key);
		}
		tap(activity, "btn_ok");
	}

	/**
	 * Signs on the receipt: taps the sign button, draws a stroke on the pad of the SignActivity it
	 * starts, taps OK there, then taps "完成" on the receipt.
	 */
	public static void sign(QDPayPluginActivity activity) throws InterruptedException {
		tap(activity, "payplugin_transaction_success_button2");
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started == null || !SignActivity.class.getName().equals(started.getComponent().getClassName())) {
			throw new AssertionError("the sign button started no SignActivity: " + started);
		}
		SignActivity pad = Robolectric.buildActivity(SignActivity.class, started).setup().get();
		View board = pad.findViewById(IdRes.findId(PACKAGE, "pad"));
		long t = android.os.SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		for (int i = 1; i <= 10; i++) {
			board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 8, 20 + i * 4, 0));
		}
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 60, 0));
		tap(pad.findViewById(IdRes.findId(PACKAGE, "paylugin_sign_ok_button")));
		idleUntil("the signature on the receipt", () -> view(activity, "payplugin_transaction_btn_complete") != null
				&& view(activity, "payplugin_transaction_btn_complete").getVisibility() == View.VISIBLE);
		tap(activity, "payplugin_transaction_btn_complete");
	}

	/**
	 * The page's plugin call: passes service.action(args) through the container's bridge, waits for
	 * the payment plugin activity it starts for a result, and starts that activity as Android would.
	 */
	public static QDPayPluginActivity callFromPage(Login login, String service, String action, JSONObject args,
			String callbackId) throws Exception {
		login.exec(service, action, new JSONArray().put(args).toString(), callbackId);
		idleUntil("the plugin call's Intent", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
		pending = shadowOf(login).getNextStartedActivityForResult();
		return open(pending.intent);
	}

	private static ShadowActivity.IntentForResult pending;

	/**
	 * Hands the finished plugin activity's result back to the page's activity (its onActivityResult
	 * with the request code it started the plugin with, as Android calls it), and
	 * returns what the plugin call sent back to the page.
	 */
	public static PluginResult resultToPage(Login login, QDPayPluginActivity activity, String callbackId)
			throws Exception {
		idleUntil("the plugin activity to finish", activity::isFinishing);
		java.lang.reflect.Method onResult = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class,
				int.class, Intent.class);
		onResult.setAccessible(true);
		onResult.invoke(login, pending.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		idleUntil("the plugin call's result", () -> !login.getResults(callbackId).isEmpty());
		return login.getResults(callbackId).get(0);
	}

	/**
	 * Answers "是" to the server's questions first and second; while second is shown the server
	 * adds the question added to the account, which the next verification round asks, and that is
	 * answered "是" too.
	 */
	public static void confirmWhileAQuestionIsAdded(PayServer.Account account, String first, String second, String added)
			throws InterruptedException {
		tapIn(awaitDialog(first), "是");
		Dialog shown = awaitDialog(second);
		account.questions.add(added);
		tapIn(shown, "是");
		tapIn(awaitDialog(added), "是");
	}

	/** Waits for a showing dialog that reads this text somewhere, and returns it. */
	public static Dialog awaitDialog(String textShown) throws InterruptedException {
		Dialog[] found = new Dialog[1];
		idleUntil("a dialog reading \"" + textShown + "\"", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && withText(d.getWindow().getDecorView(), textShown) != null) {
					found[0] = d;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Taps the button (or text) reading label in a dialog. */
	public static void tapIn(Dialog dialog, String label) {
		tap(withText(dialog.getWindow().getDecorView(), label));
	}

	/** The reply the activity set (extra response), or null before it finished. */
	public static JSONObject reply(QDPayPluginActivity activity) throws Exception {
		Intent result = shadowOf(activity).getResultIntent();
		return result == null ? null : new JSONObject(result.getStringExtra("response"));
	}

	/** Waits for the activity to finish and returns its reply. */
	public static JSONObject awaitReply(QDPayPluginActivity activity) throws Exception {
		try {
			idleUntil("the reply", activity::isFinishing);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " (showing: " + pageName(activity) + ")", e);
		}
		return reply(activity);
	}
}
