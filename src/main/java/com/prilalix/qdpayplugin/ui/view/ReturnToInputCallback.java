/*
 * Alert callback for the zero or unparsable amount alerts. When the alert reports done, it resets
 * the calculator input, just as ResetInputCallback does.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class ReturnToInputCallback implements DoneCallback {
    final AmountValidator parent;
    ReturnToInputCallback(AmountValidator amountValidator) {
        this.parent = amountValidator;
    }
    
    @Override
	public void onDone() {
        parent.host.inputView.reset();
    }
}
