/*
 * Hides the soft keyboard whenever the view it is attached to is touched, then lets the touch
 * continue to that view.
 */
package com.prilalix.qdpayplugin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final QDPayPluginActivity activity;

	HideKeyboardTouchListener(QDPayPluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch
		// normally after the keyboard is hidden.
		return false;
	}

}
