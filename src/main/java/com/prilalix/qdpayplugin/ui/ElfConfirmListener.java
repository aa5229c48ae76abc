/*
 * When the confirm button is pressed, checks the serial typed into the ElfSelectView input and
 * shows a separate alert for each rejection. The checks run in order: the text must be non-empty,
 * 10 to 12 characters long inclusive, rated positive by Device.verifySerial, and not already in
 * elfList, ignoring case. Text that passes all of them is handed to the listener's onFail.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

import com.prilalix.adx.Device;
import com.prilalix.qdpayplugin.util.resource.StringRes;

class ElfConfirmListener implements View.OnClickListener {
	final ElfSelectView owner;

	ElfConfirmListener(ElfSelectView elfsv) {
		owner = elfsv;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden first, so any alert is not covered by it.
		owner.hideKeyboard();
		{
			String str = owner.inputEdit.getText().toString();
			if (str != null && !"".equals(str)) {
				if (str.length() < 10 || str.length() > 12) {
					owner.activity.getCurrentPage().showSimpleAlert(owner.activity.getResources().getString(
							StringRes.getStringId(owner.packageName,"select_elf_error")), null);
				} else {
					// The Device is created on first use and kept on the view for later presses.
					if (owner.device == null) {
						owner.device = new Device();
					}
					if (owner.device.verifySerial(str) > 0) {
						if (owner.containsItem(owner.elfList, str) ) {
							owner.activity.getCurrentPage().showSimpleAlert(owner.activity.getResources().getString(
									StringRes.getStringId(owner.packageName,"qd_elfmsg3")), null);
						} else {
							if (owner.listener != null) {
								owner.listener.onFail(str);
							}
						}
					} else {
						owner.activity.getCurrentPage().showSimpleAlert(owner.activity.getResources().getString(
								StringRes.getStringId(owner.packageName,"qd_elfmsg4")), null);
					}
				}
			} else {
				owner.activity.getCurrentPage().showSimpleAlert(owner.activity.getResources().getString(
						StringRes.getStringId(owner.packageName,"select_elf_nonumber")), null);
			}

		}

	}
}
