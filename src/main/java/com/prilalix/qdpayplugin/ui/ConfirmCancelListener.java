/*
 * Handles the cancel button of showConfirmDialog. It dismisses confirmDialog and sets it to null,
 * so the next dialog is created anew. Then it reports onStop to the callback captured at creation,
 * if there is one.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;

	class ConfirmCancelListener implements View.OnClickListener {

		final PayDialogHelper owner;
		final StartStopCallback callback;
		ConfirmCancelListener(PayDialogHelper owner, StartStopCallback callback) {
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
				callback.onStop();
			}
		}
		
	}
