/*
 * Progress dialog used as the shared wait indicator. Back and Menu presses are swallowed, so it
 * stays up until a 3001 message closes it.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

	class BlockingProgressDialog extends ProgressDialog {

		final PayDialogHelper owner;
		BlockingProgressDialog(PayDialogHelper owner, Context context, int defStyle) {
			super(context, defStyle);
			this.owner = owner;
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			// Back and Menu never reach ProgressDialog's handling; other keys do.
			if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}
