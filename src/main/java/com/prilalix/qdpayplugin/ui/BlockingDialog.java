/*
 * A plain dialog that ignores the Back and Menu keys; showThreeButtonDialog uses it so that only
 * its buttons close it.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

	class BlockingDialog extends Dialog {

		final PayDialogHelper owner;
		BlockingDialog(PayDialogHelper owner, Context context, int defStyle) {
			super(context, defStyle);
			this.owner = owner;
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			// Returning false without calling super skips Dialog's own Back handling, so the key
			// cannot cancel the dialog. All other keys behave as usual.
			if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
	}
