/*
 * Callback for the connection-error alert of a verification request; when the alert closes it
 * posts 3 to handler4 so device status is queried again.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class PaymentFailureCallback implements DoneCallback{
    final PaymentView owner;

    PaymentFailureCallback(PaymentView conn) {
        this.owner = conn;
    }

    @Override
    public void onDone() {
        owner.handler4.sendEmptyMessage(3);
    }
}
