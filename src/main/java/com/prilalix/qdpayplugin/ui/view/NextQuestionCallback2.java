/*
 * Runs after a plain question alert closes: on the last entry of answers it posts 3 to handler4,
 * otherwise it advances questionIndex and posts 200 to parse the next question.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class NextQuestionCallback2 implements DoneCallback {

    final PaymentView owner;

    NextQuestionCallback2(PaymentView paramQDPluginPaymentView) {
        this.owner = paramQDPluginPaymentView;
    }

    @Override
    public void onDone() {
        if (owner.questionIndex >= owner.answers.length() - 1) {
            owner.handler4.sendEmptyMessage(3);
            return;
        }
        owner.questionIndex += 1;
        owner.handler4.sendEmptyMessage(200);
    }
}
