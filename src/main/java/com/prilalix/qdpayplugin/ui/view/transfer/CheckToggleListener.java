/*
 * Lets a tap on the label text flip the checkbox; the checkbox's change listener then updates
 * phoneRequired and the second-phone field.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {

	final TransferView2 view;

	CheckToggleListener(TransferView2 view2) {
		this.view = view2;
	}

	@Override
	public void onClick(View arg0) {

		if (view.phoneRequired) {
			view.agreeCheck.setChecked(false);

		} else {
			view.agreeCheck.setChecked(true);
		}
	}

}
