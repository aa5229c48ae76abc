package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

/**
 * Routes back to cancelPending, which closes the driver service and reports the payment response.
 */
class BalanceBackListener implements View.OnClickListener {
	final BalanceView2 view;
	BalanceBackListener(BalanceView2 view){
		this.view = view;
	}
    @Override
    public void onClick(View v) {
		view.cancelPending();
	}
}
