/*
 * Completion callback for BalanceView: each onDone posts an empty message with what 3 to the
 * owner's handler2.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class AdxStatusCallback implements DoneCallback {
    final BalanceView owner;

    AdxStatusCallback(BalanceView bv) {
        this.owner = bv;
    }

    @Override
    public void onDone() {
        owner.handler2.sendEmptyMessage(3);
    }
}
