/*
 * Appends a digit button's label to the keyboard's shared buffer and reports the new buffer text
 * to the keyboard's listener.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

class DigitClickListener implements View.OnClickListener {
	final KeyboardView keyboard;
	final int digit;

	DigitClickListener(KeyboardView keyboard, int digit) {
		this.keyboard = keyboard;
		this.digit = digit;
	}

	@Override
	public void onClick(View v) {
		// Input is capped at 15 characters, and further presses are ignored without any callback.
		if (keyboard.inputBuffer.length() < 15) {
			String input = keyboard.digitButtons[digit].getText().toString();
			keyboard.inputBuffer.append(input);
			keyboard.listener.onDigitInput(keyboard.inputBuffer.toString());
		}
	}
}
