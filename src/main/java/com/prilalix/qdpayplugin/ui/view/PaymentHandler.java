/*
 * Main-looper handler through which PaymentView's callbacks reach the UI thread: 3 re-queries
 * device status, 11 submits the payment, 200 parses the current question and 201 starts
 * transaction verification; other codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PaymentHandler extends Handler{
    final PaymentView owner;

    PaymentHandler(PaymentView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                QDDrveSo.getInstance(owner.activity2).getAdxStatus();
                break;
            case 11:
                owner.submitPayment();
                break;
            case 200:
                owner.parseQuestion();
                break;
            case 201:
                owner.startVerification();
                break;
        }
    }
}
