/*
 * Handles the button of showOkDialog. It dismisses confirmDialog if showing and sets it to null,
 * so the next alert creates a new dialog. Then it calls the callback's onDone when one is present.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

	class SingleButtonListener implements View.OnClickListener {

		final PayDialogHelper owner;
		final DoneCallback callback;
		SingleButtonListener(PayDialogHelper owner, DoneCallback callback) {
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
				callback.onDone();
			}
		}
		
	}
