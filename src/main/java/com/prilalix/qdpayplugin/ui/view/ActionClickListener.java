/*
 * Click handler that closes the owner's progress dialog first and then calls its cancelPending, in
 * that order.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final PaymentFlowController owner;

    ActionClickListener(PaymentFlowController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissProgress();
        owner.cancelPending();
    }
}
