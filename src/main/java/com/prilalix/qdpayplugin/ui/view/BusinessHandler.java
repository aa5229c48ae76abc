/*
 * Main-looper handler for PluginBusinessView that acts only on message 20, posted by onComplete
 * after a non-empty swipe. It builds a PaymentFlowController from the card number, device number,
 * keys, track data and device type stored on the owner, shows its password view and replaces the
 * current page with it. Other message codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
                paymentFlowController.setDeviceNumber(owner.elfinNum);
                paymentFlowController.privateKey = owner.privateKey;
                paymentFlowController.setPublicKey(owner.publicKey);
                paymentFlowController.setTrackData(owner.trackData);
                paymentFlowController.setDeviceType(owner.deviceType);
                paymentFlowController.showPasswordView();
                owner.pluginView.replacePage(paymentFlowController);
                break;
        }
    }
}
