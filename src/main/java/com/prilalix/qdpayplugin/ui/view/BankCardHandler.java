/*
 * Main-looper handler for BankCardView that ignores the message code: any message, including the
 * 20 posted after a mode-1 swipe, calls cancelPending.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BankCardHandler extends Handler {
    final BankCardView owner;

    BankCardHandler(BankCardView view, Looper lp) {
        super(lp);
        this.owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        owner.cancelPending();
    }
}
