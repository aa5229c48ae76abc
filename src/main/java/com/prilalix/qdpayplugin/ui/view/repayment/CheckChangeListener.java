/*
 * Keeps BankListView's creditCardChecked in step with the checkbox and shows the backup-phone
 * field only while it is checked.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.view.View;
import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{

	final BankListView owner;
	
	CheckChangeListener(BankListView owner){
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.creditCardChecked = isChecked;
		if(isChecked){
			owner.phoneEdit.setVisibility(View.VISIBLE);
		}else{
			owner.phoneEdit.setVisibility(View.GONE);
			// Clearing the hidden field keeps an old number out of the backup phone that submit
			// stores.
			owner.phoneEdit.setText("");
		}
		
	}


}
