/*
 * Reacts to a selection in the ElfSelectView radio group: it collapses the list, relabels the
 * toggle button, shows the chosen entry and reports it through the listener's onInfo.
 * ElfSelectView gives each radio button its list position as its ID, so checkedId also serves as
 * the index into elfList.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilalix.qdpayplugin.util.resource.StringRes;

class ElfCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final ElfSelectView owner;
	
	ElfCheckedListener(ElfSelectView ewlv)
	{
		owner = ewlv;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) owner.elfRadioGroup.findViewById(checkedId);
		// The button must exist and be checked before anything is changed.
		if(radioButton != null && radioButton.isChecked()){
			owner.toggleButton.setText(owner.activity.getResources().getString(StringRes.getStringId(owner.packageName,"select_elf_change")));
			owner.listLayout.setVisibility(View.GONE);
			String s = (owner.elfList.get(checkedId)).toString();
			owner.selectedText.setText(s);
			if(owner.listener != null){
				owner.listener.onInfo(s);
			}
		}
	}

}
