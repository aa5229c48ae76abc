/*
 * Callbacks that the keyboard fires with the whole buffer text after each change.
 */
package com.prilalix.qdpayplugin.ui;

public interface KeyboardListener {
	public void onDigitInput(String input);
	public void onBackspace(String input);
}
