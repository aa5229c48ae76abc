/*
 * Handles the OK tap of the dialog from showJsonAlertV2. It dismisses alertDialog and clears it,
 * so the next call builds a new dialog, then calls onStart on the shared listener.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

	class AlertOkListener implements View.OnClickListener{

		final PayDialogHelper owner;
		AlertOkListener(PayDialogHelper owner) {
			this.owner = owner;
		}
		@Override
		public void onClick(View v) {
			if (owner.alertDialog != null && owner.alertDialog.isShowing()) {
				owner.alertDialog.dismiss();
				owner.alertDialog = null;
			}
			if(owner.listener != null){
				owner.listener.onStart();
			}

		}
		
	}
