/*
 * Removes the last typed character from the keyboard's shared buffer and reports the remaining
 * text to the keyboard's listener.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
	final KeyboardView keyboard;

	BackspaceClickListener(KeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View v) {
		int i = keyboard.inputBuffer.length();
		if (i > 0) {
			keyboard.inputBuffer.deleteCharAt(i - 1);
		}
		// The listener is called even when the buffer was already empty, and then it receives an
		// empty string.
		keyboard.listener.onBackspace(keyboard.inputBuffer.toString());
	}
}
