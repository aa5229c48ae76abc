package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static com.prilalix.checkstand.ui.AppDriver.showingDialog;
import static com.prilalix.qdpayplugin.PayDriver.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prilalix.qdpayplugin.ui.view.PaymentFlowController;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.ui.view.choice.ChoiceView;
import com.prilalix.qdpayplugin.util.resource.IdRes;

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

	/**
	 * On the swipe page: plugs the reader in, enters its serial if asked, swipes the card, waits for
	 * the PIN pad and enters the PIN.
	 */
	static void swipeAndEnterPin(QDPayPluginActivity activity, String cardNo, String pin) throws InterruptedException {
		swipeOn(activity, READER, cardNo);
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
		String label = resultButtonLabel(activity);
		tap(resultButton(activity));
		return label;
	}

	/** The label of the bottom button of the result page on top. */
	static String resultButtonLabel(QDPayPluginActivity activity) {
		return resultButton(activity).getText().toString();
	}

	private static TextView resultButton(QDPayPluginActivity activity) {
		return ((ChoiceView) page(activity)).getView().findViewById(IdRes.findId(PACKAGE, "btn1"));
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

	/**
	 * Waits until a flow that reached the card reader has let it go (the reader driver's shared
	 * instance is released on a thread of its own), so the next test's pages get a fresh one.
	 */
	static void awaitReaderReleased() throws InterruptedException {
		idleUntil("the card reader released", () -> QDDrveSo.instance == null);
	}
}
