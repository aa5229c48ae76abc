/*
 * Handles the cancel tap of the dialog from showJsonAlertV2. It closes alertDialog if it is
 * showing, then calls onStop on the helper's shared listener. The field is kept, so the next
 * showJsonAlertV2 reuses that dialog.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

class AlertCancelListener implements View.OnClickListener{

	final PayDialogHelper owner;
	AlertCancelListener(PayDialogHelper owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if (owner.alertDialog != null && owner.alertDialog.isShowing()) {
			owner.alertDialog.dismiss();
		}
		if(owner.listener != null){
			owner.listener.onStop();
		}
	}
	
}
