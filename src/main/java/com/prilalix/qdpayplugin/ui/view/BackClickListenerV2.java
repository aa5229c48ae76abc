/*
 * Back-button listener that routes clicks to TransferViewV2.cancelPending, which reports "0" to
 * the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BackClickListenerV2 implements View.OnClickListener {
	
	TransferViewV2  owner;

	BackClickListenerV2(TransferViewV2 owner) {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.cancelPending();
	}

}
