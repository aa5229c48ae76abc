/*
 * Done callback for the timeout alert in MainMessageHandler that reports a card result of -1 with
 * the alert message and the controller's card number.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class RetryCallback implements DoneCallback {
    final MainMessageHandler owner;
    final String message;

    RetryCallback(MainMessageHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onDone() {
        owner.owner.activity.sendCardResult(-1, message, owner.owner.cardNumber);
    }
}
