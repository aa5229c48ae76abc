/*
 * Tapping the prompt text opens a confirm dialog on the activity's current page. Its title,
 * message and both button labels are looked up by resource name, and an ElfPromptCallback is
 * passed along so the dialog can reach the select view's listener.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.qdpayplugin.util.resource.StringRes;

class ElfPromptListener implements View.OnClickListener {

	final ElfSelectView owner;

	ElfPromptListener(ElfSelectView elfsv) {
		owner = elfsv;
	}

	@Override
	public void onClick(View v) {
		owner.activity.getCurrentPage().showConfirmDialog(
				owner.getResources().getString(
						StringRes.getStringId(owner.packageName, "qd_prompt")),owner.getResources().getString(
								StringRes.getStringId(owner.packageName, "select_elf_msg1")),
				owner.getResources().getString(
						StringRes.getStringId(owner.packageName, "ok")),
						owner.getResources().getString(
								StringRes.getStringId(owner.packageName, "cancel")),
				
				new ElfPromptCallback(this));
	}
}
