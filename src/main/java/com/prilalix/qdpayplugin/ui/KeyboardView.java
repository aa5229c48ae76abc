/*
 * Provides a numeric keypad inflated from a layout resource and keeps the typed text in a
 * StringBuilder shared with its button listeners. Digit clicks append to the buffer and backspace
 * clicks remove from it through those listeners, which then pass the whole buffer text to the
 * KeyboardListener. Digit touches only change the label color.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

public class KeyboardView extends LinearLayout {
	private View keyboardLayout;

	private Button digitButton0;
	private Button digitButton1;
	private Button digitButton2;
	private Button digitButton3;
	private Button digitButton4;
	private Button digitButton5;
	private Button digitButton6;
	private Button digitButton7;
	private Button digitButton8;
	private Button digitButton9;
	private Button backButton;
	private int[] buttonIds;
	private boolean armed = false;
	/**
	 * These fields are package-private so the listener classes can read the buffer, buttons,
	 * context and package name directly.
	 */
	KeyboardListener listener;
	Button[] digitButtons;
	StringBuilder inputBuffer;
	Context context;
	String packageName;

	public KeyboardView(Context context,KeyboardListener listener) {
		super(context);
		this.context=context;
		this.listener=listener;
		packageName=context.getPackageName();
		keyboardLayout = LayoutInflater.from(context).inflate(
				LayoutRes.getLayoutId(packageName,"payplugin_keyboard_layout_v2"), null);
		super.addView(keyboardLayout);
		setupButtons();
	}

	private void setupButtons() {
		inputBuffer = new StringBuilder();
		// The array's slots start as the digit fields' values and are overwritten below with the
		// views found by id, so index i holds the button for resource button<i>.
		digitButtons = new Button[] { digitButton0, digitButton1, digitButton2,
				digitButton3, digitButton4, digitButton5, digitButton6,
				digitButton7, digitButton8, digitButton9 };
		buttonIds = new int[] { IdRes.findId(packageName,"button0"), IdRes.findId(packageName,
				"button1"), IdRes.findId(packageName,"button2"),
				IdRes.findId(packageName,"button3"), IdRes.findId(packageName,"button4"),
				IdRes.findId(packageName,"button5"), IdRes.findId(packageName,"button6"),
				IdRes.findId(packageName,"button7"), IdRes.findId(packageName,"button8"),
				IdRes.findId(packageName,"button9") };
		for (int i = 0; i < buttonIds.length; i++) {
			digitButtons[i] = (Button) keyboardLayout
					.findViewById(buttonIds[i]);
			// Each listener keeps index i, so a click appends that button's own label and a touch
			// recolors that same button.
			digitButtons[i].setOnClickListener(new DigitClickListener(this, i));
			digitButtons[i].setOnTouchListener(new DigitTouchListener(this, i));
		}

		backButton = (Button) keyboardLayout
				.findViewById(IdRes.findId(packageName,"button_back"));
		backButton.setOnClickListener(new BackspaceClickListener(this));
	}
}
