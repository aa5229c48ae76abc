/*
 * Makes the toggle text act like the checkbox. It sets the opposite of phoneRequired, and the
 * check listener then updates the field.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final RepaymentView owner;
	ToggleClickListener(RepaymentView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.phoneRequired)
			owner.phoneCheckBox.setChecked(false);
		else
			owner.phoneCheckBox.setChecked(true);
	}

}
