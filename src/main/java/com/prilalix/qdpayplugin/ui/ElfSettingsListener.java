/*
 * Tapping the title text asks the activity's current page to show its elf dialog, using the
 * activity as context.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.View;

class ElfSettingsListener implements View.OnClickListener {

	final ElfSelectView owner;

	ElfSettingsListener(ElfSelectView elfsv) {
		owner = elfsv;
	}

	@Override
	public void onClick(View v) {
		owner.activity.getCurrentPage().showElfDialog((Context) owner.activity);
	}
}
