/*
 * Handles the OK tap of the dialog from showJsonAlert. It dismisses fullscreenDialog and clears
 * it, so the next call makes a new dialog, then calls onStart on the shared listener.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

	class OptionOkListener implements View.OnClickListener{

		final PayDialogHelper owner;
	
		OptionOkListener(PayDialogHelper owner) {
			this.owner = owner;
		}
		@Override
		public void onClick(View v) {
			if (owner.fullscreenDialog != null && owner.fullscreenDialog.isShowing()) {
				owner.fullscreenDialog.dismiss();
				owner.fullscreenDialog = null;

			}
			if(owner.listener != null){
				owner.listener.onStart();
			}
		}
		
	}
