/*
 * Back-button listener that hands every click to TransferView.cancelPending.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	
	TransferView  owner;

	BackClickListener2(TransferView owner) {
    	this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.cancelPending();
	}

}
