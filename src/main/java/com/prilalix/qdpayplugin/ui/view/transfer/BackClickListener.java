/*
 * Sends clicks on the navigation back button, which onShow wires here, to
 * TransferView2.cancelPending, which pops a page or ends the transfer.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final TransferView2 view;

	BackClickListener(TransferView2 view2) {
		this.view = view2;
	}

	@Override
	public void onClick(View arg0) {
		view.cancelPending();
	}

}
