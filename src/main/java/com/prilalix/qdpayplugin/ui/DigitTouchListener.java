/*
 * Changes a digit button's text color while it is pressed, using color resources looked up by name
 * in the host package.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.MotionEvent;
import android.view.View;

import com.prilalix.qdpayplugin.util.resource.ColorRes;

class DigitTouchListener implements View.OnTouchListener {
	final KeyboardView keyboard;
	final int digit;

	DigitTouchListener(KeyboardView keyboard, int digit) {
		this.keyboard = keyboard;
		this.digit = digit;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			keyboard.digitButtons[digit].setTextColor(keyboard.context.getResources()
					.getColor(ColorRes.getColorId(keyboard.packageName, "qdwhilte")));
			break;
		case MotionEvent.ACTION_UP:
			keyboard.digitButtons[digit].setTextColor(keyboard.context.getResources()
					.getColor(ColorRes.getColorId(keyboard.packageName, "qdblack")));
			break;

		}
		// Returning false leaves the event unconsumed, so the button still handles the press and
		// its click listener still fires.
		return false;
	}
}
