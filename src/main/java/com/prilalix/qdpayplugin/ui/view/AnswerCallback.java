/*
 * Callback for one dialog question shown by BalanceView.queryProblem. onStart adds
 * PayUtils.tenToPower of the question number to the owner's sequence, then either advances
 * questionIndex and posts 200, or posts 201 on the last question. onStop sets stopped and posts 3.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

class AnswerCallback implements StartStopCallback {
    final BalanceView owner;
    final String digits;

    AnswerCallback(BalanceView owner, String digits) {
        this.owner = owner;
        this.digits = digits;
    }

    @Override
    public void onStart() {
        owner.sequence += PayUtils.tenToPower(digits);
        if (owner.questionIndex < owner.questions.length() - 1) {
            owner.questionIndex++;
            owner.handler2.sendEmptyMessage(200);
        } else {
            owner.handler2.sendEmptyMessage(201);
        }
    }
    @Override
    public void onStop() {
        owner.stopped = true;
        owner.handler2.sendEmptyMessage(3);
    }
}
