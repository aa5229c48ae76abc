/*
 * Keeps the backup-phone field in step with the checkbox. Checking it shows the field and makes
 * submitRepayment validate the backup number.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.view.View;
import android.widget.CompoundButton;

class RepaymentCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final RepaymentView owner;
	
	RepaymentCheckListener(RepaymentView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.phoneRequired = isChecked;
		if (isChecked)
			owner.backupPhoneEdit.setVisibility(View.VISIBLE);
		else {
			// Unchecking clears both the form value and the field text, so a hidden old number is
			// neither validated nor copied into the form at the next submit.
			owner.backupPhoneEdit.setVisibility(View.GONE);
			owner.form.setBackupPhone("");
			owner.backupPhoneEdit.setText("");
		}
	}

}
