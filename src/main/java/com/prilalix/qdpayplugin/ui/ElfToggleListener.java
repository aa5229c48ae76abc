/*
 * Each tap on the toggle button opens or collapses the list area of ElfSelectView and switches the
 * button's label between two string resources. Nothing changes until a listener has been set on
 * the view.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.qdpayplugin.util.resource.StringRes;

class ElfToggleListener  implements View.OnClickListener {
	
	final ElfSelectView owner;
	
	ElfToggleListener( ElfSelectView elfsv) {
		owner = elfsv;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every tap, even when the listener is null.
		owner.hideKeyboard();
		if( owner.listener != null ){
			if(owner.listLayout.getVisibility() == View.GONE)
			{
				owner.toggleButton.setText(owner.getResources().getString(StringRes.getStringId(owner.packageName,"select_elf_up")));
				owner.getListLayout().setVisibility(View.VISIBLE);
				
			}else {
				owner.toggleButton.setText(owner.getResources().getString(StringRes.getStringId(owner.packageName,"select_elf_change")));
				owner.getListLayout().setVisibility(View.GONE);

			}
		}
	}
}
