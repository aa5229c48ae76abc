/*
 * Back-button listener installed by PaymentView.onShow; each tap calls PaymentView.cancelPending,
 * which tears down the driver and ends or restarts the payment.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class PaymentBackListener implements View.OnClickListener{
    final PaymentView owner;

    PaymentBackListener(PaymentView paramQDPluginPaymentView) {
        this.owner = paramQDPluginPaymentView;
    }

    @Override
    public void onClick(View paramView) {
        this.owner.cancelPending();
    }
}
