/*
 * Start/stop callback for one PaymentView confirmation dialog, bound to that question's problem
 * number. onStart adds what PayUtils.tenToPower returns for the number to the view's amount, then
 * moves to the next question (200) or, after the last one, starts verification (201). onStop sets
 * cancelled, which halts any countdown, and posts 3.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

class PaymentStepListener implements StartStopCallback{
    final PaymentView owner;
    final String amount;

    PaymentStepListener(PaymentView paramQDPluginPaymentView, String paramString) {
        this.owner = paramQDPluginPaymentView;
        this.amount = paramString;
    }

    @Override
    public void onStart() {
        this.owner.amount += PayUtils.tenToPower(this.amount);
        if (this.owner.questionIndex >= this.owner.answers.length() - 1) {
            this.owner.handler4.sendEmptyMessage(201);
            return;
        }
        this.owner.questionIndex += 1;
        this.owner.handler4.sendEmptyMessage(200);
    }

    @Override
    public void onStop() {
        this.owner.cancelled = true;
        this.owner.handler4.sendEmptyMessage(3);
    }
}
