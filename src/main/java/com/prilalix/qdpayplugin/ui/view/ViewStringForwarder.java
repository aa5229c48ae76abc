/*
 * Lets any StringCallback source hand text to PaymentFlowController. The text goes on unchanged,
 * null included, and nothing else happens on the calling side.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.StringCallback;

/** Forwards a string to {@link PaymentFlowController#startBackgroundTask(String)}. */
class ViewStringForwarder implements StringCallback {
    final PaymentFlowController owner;

    ViewStringForwarder(PaymentFlowController owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String text) {
        owner.startBackgroundTask(text);
    }
}
