/*
 * Handles the second button of showThreeButtonDialog. It dismisses the dialog held in elfDialog at
 * tap time, then calls onDone on its callback if one was given.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

	class SecondButtonListener implements View.OnClickListener {

		final PayDialogHelper owner;
		final DoneCallback callback;
		SecondButtonListener(PayDialogHelper owner, DoneCallback callback) {
			super();
			this.owner = owner;
			this.callback = callback;
		}
		@Override
		public void onClick(View v) {
			owner.elfDialog.dismiss();

			if (callback != null) {
				callback.onDone();
			}
		}
		
	}
