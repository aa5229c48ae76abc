/*
 * Keeps phoneRequired in step with the checkbox and shows or hides the second-phone field to
 * match.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.View;
import android.widget.CompoundButton;

class TransferCheckListener2 implements CompoundButton.OnCheckedChangeListener {

	final TransferView2 view;

	TransferCheckListener2(TransferView2 view2) {
		this.view = view2;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		view.phoneRequired = arg1;
		if (arg1) {
			view.secondPhoneEdit.setVisibility(View.VISIBLE);
		} else {
			// Unchecking clears both the field text and the stored value, so a number typed before
			// hiding does not carry into transferInfo.
			view.secondPhoneEdit.setVisibility(View.GONE);
			view.transferInfo.setSecondPhone("");
			view.secondPhoneEdit.setText("");
		}

	}

}
