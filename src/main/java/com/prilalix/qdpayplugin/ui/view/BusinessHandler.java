package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-looper handler. Code 20 builds a PaymentFlowController from the owner's stored swipe fields
 * and replaces the current page with it, and other codes are ignored.
 */
class BusinessHandler extends Handler {
    final PluginBusinessView owner;

    BusinessHandler(PluginBusinessView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(android.os.Message message) {
        switch (message.what) {
            case 20:
                PaymentFlowController paymentFlowController = new PaymentFlowController(owner.activity2, owner.pluginView);
                paymentFlowController.setCardNumber(owner.cardNum);
                paymentFlowController.setPhoneNumber(owner.elfinNum);
                // Mapping used here: privateKey goes to sessionKey, publicKey to setRequestId
                // and trackData to setPayerName.
                paymentFlowController.sessionKey = owner.privateKey;
                paymentFlowController.setRequestId(owner.publicKey);
                paymentFlowController.setPayerName(owner.trackData);
                paymentFlowController.setDeviceType(owner.deviceType);
                paymentFlowController.showPasswordView();
                owner.pluginView.replacePage(paymentFlowController);
                break;
        }
    }
}
