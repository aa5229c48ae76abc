/*
 * Handles the third button of showThreeButtonDialog. It dismisses the dialog currently held in
 * elfDialog, then calls onDone on its callback if one was given.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

	class ThirdButtonListener implements View.OnClickListener {


		final DoneCallback callback;
		final PayDialogHelper owner;
		ThirdButtonListener(PayDialogHelper owner, DoneCallback callback) {
			super();
			this.owner = owner;
			this.callback = callback;
		}
		@Override
		public void onClick(View v) {
			owner.elfDialog.dismiss();
			if(callback != null) {
				callback.onDone();
			}
		}
		
	}
