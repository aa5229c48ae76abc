package com.prilalix.qdpayplugin;

import static com.prilalix.qdpayplugin.PayDriver.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilalix.adx.o13.ShadowO13QDLink;
import com.prilalix.checkstand.ui.Login;
import com.prilalix.qdpayplugin.ui.view.PaymentFlowController;
import com.prilalix.qdpayplugin.ui.view.choice.ChoiceView;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.renvovia.api.PluginResult;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the transfer and repayment pages, on top of PayDriver. */
final class TransferPages {

	/** The card reader's serial (a one-way reader). */
	static final String READER = "1300012345";

	private TransferPages() {
	}

	/** Types text into the field with this id name. */
	static void type(QDPayPluginActivity activity, String idName, String text) {
		TextView field = view(activity, idName);
		tap(field);
		field.setText(text);
	}

	/** The text of the view with this id name. */
	static String text(QDPayPluginActivity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}

	/**
	 * On the swipe page: plugs the reader in, enters its serial if asked, swipes the card, waits for
	 * the PIN pad and enters the PIN.
	 */
	static void swipeAndEnterPin(QDPayPluginActivity activity, String cardNo, String pin) throws InterruptedException {
		plugReader();
		if (view(activity, "textView_elfno") != null) {
			typeDigits(activity, READER);
			tap(activity, "button_ok");
		}
		ShadowO13QDLink.swipe(cardNo, READER);
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, pin);
	}

	/** Waits for the result page (ChoiceView) and returns its heading. */
	static String resultHeading(QDPayPluginActivity activity) throws InterruptedException {
		ChoiceView page = waitForPage(activity, ChoiceView.class);
		return ((TextView) page.getView().findViewById(IdRes.findId(PACKAGE, "textview1"))).getText().toString();
	}

	/** Taps the bottom button of the result page on top ("完成", "重新交易", "刷新交易结果"); returns its label. */
	static String tapResultButton(QDPayPluginActivity activity) {
		TextView button = ((ChoiceView) page(activity)).getView().findViewById(IdRes.findId(PACKAGE, "btn1"));
		String label = button.getText().toString();
		tap(button);
		return label;
	}

	/** The label of the bottom button of the result page on top. */
	static String resultButtonLabel(QDPayPluginActivity activity) {
		return ((TextView) ((ChoiceView) page(activity)).getView().findViewById(IdRes.findId(PACKAGE, "btn1")))
				.getText().toString();
	}

	/** Waits for an alert and returns its message. */
	static String alert() throws InterruptedException {
		idleUntil("an alert", () -> showingDialog() != null
				&& showingDialog().findViewById(IdRes.findId(PACKAGE, "textView2")) != null);
		return ((TextView) showingDialog().findViewById(IdRes.findId(PACKAGE, "textView2"))).getText().toString();
	}

	/** Taps the alert's OK button. */
	static void closeAlert() {
		Dialog dialog = showingDialog();
		View ok = dialog.findViewById(IdRes.findId(PACKAGE, "button1"));
		tap(ok);
	}

	/** The launcher with its start page loaded (the one-time shortcut question answered "no"). */
	static Login startApp() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Dialog question = showingDialog();
		if (question instanceof AlertDialog) {
			((AlertDialog) question).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		return login;
	}

	/** The plugin Activity the page's QDPayPlugin call started for a result, running. */
	static QDPayPluginActivity pluginStartedBy(Login login, ShadowActivity.IntentForResult[] started)
			throws InterruptedException {
		ShadowActivity shadow = shadowOf(login);
		idleUntil("the plugin started for a result", () -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
		return open(new Intent(started[0].intent));
	}

	/** Hands the plugin's reply back to the launcher, as Android does, and returns what the page's call got. */
	static PluginResult resultToThePage(Login login, ShadowActivity.IntentForResult started,
			QDPayPluginActivity plugin, String callbackId) throws Exception {
		awaitReply(plugin);
		shadowOf(login).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		List<PluginResult> results = login.waitForResults(callbackId, 1, 10000);
		if (results.isEmpty()) {
			throw new AssertionError("nothing sent back to the page");
		}
		return results.get(0);
	}
}
