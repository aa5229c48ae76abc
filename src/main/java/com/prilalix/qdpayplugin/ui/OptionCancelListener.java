/*
 * Handles the cancel tap of the dialog from showJsonAlert. It dismisses fullscreenDialog, leaving
 * the field set for reuse, then calls onStop on the shared listener.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

class OptionCancelListener implements View.OnClickListener{

	final PayDialogHelper owner;
	OptionCancelListener(PayDialogHelper owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {

		if (owner.fullscreenDialog != null && owner.fullscreenDialog.isShowing()) {
			owner.fullscreenDialog.dismiss();
		}
		if(owner.listener != null){
			owner.listener.onStop();
		}

	}
	
}
