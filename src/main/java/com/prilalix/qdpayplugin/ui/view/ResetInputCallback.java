/*
 * Alert callback for the below-minimum amount alert. When the alert reports done, it clears the
 * amount page's calculator input so the user can type again.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class ResetInputCallback implements DoneCallback {
    final AmountValidator parent;
    ResetInputCallback(AmountValidator amountValidator) {
        this.parent = amountValidator;
    }
    
    @Override
	public void onDone() {
        parent.host.inputView.reset();
    }
}
