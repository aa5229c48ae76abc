/*
 * Back-button listener that leaves the device-number screen through
 * DeviceNumberView.cancelPending, which first destroys the reader.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class DeviceNumberBackClickListener implements View.OnClickListener {
	
	DeviceNumberView  owner;

	DeviceNumberBackClickListener(DeviceNumberView owner) {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.cancelPending();
	}

}
