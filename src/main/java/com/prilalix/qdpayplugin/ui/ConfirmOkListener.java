/*
 * Handles the OK button of showConfirmDialog. It dismisses confirmDialog and sets it to null, so
 * the next confirm or OK dialog creates a new one. Then it calls onStart on the captured callback
 * when present.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;

	class ConfirmOkListener implements View.OnClickListener {

		final PayDialogHelper owner;
		final StartStopCallback callback;
		ConfirmOkListener(PayDialogHelper owner, StartStopCallback callback ) {
			super();
			this.owner = owner;
			this.callback = callback;
		}
		
		@Override
		public void onClick(View v) {
			if (owner.confirmDialog != null && owner.confirmDialog.isShowing()) {
				owner.confirmDialog.dismiss();
				owner.confirmDialog = null;
			}
			
			if (callback != null) {
				callback.onStart();
			}
		}
		
	}
