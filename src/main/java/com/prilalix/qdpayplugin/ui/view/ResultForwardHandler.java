/*
 * Main-looper handler that passes each message's what code to the owner's password view as the
 * device icon to show, ignoring obj.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultForwardHandler extends Handler {
    final PaymentFlowController owner;

    ResultForwardHandler(PaymentFlowController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.passwordView.setDeviceIcon(msg.what);
    }
}
