/*
 * Callback for the timeout alert of a verification request; when the alert closes it posts 3 to
 * handler4 so device status is queried again.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class PaymentSuccessCallback implements DoneCallback {
    final PaymentView owner;

    PaymentSuccessCallback(PaymentView paramQDPluginPaymentView) {
        this.owner = paramQDPluginPaymentView;
    }

    @Override
    public void onDone() {
        owner.handler4.sendEmptyMessage(3);
    }
}
