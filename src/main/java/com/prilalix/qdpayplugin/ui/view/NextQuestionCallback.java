/*
 * Done callback for a type 1 question alert: while more questions remain it advances questionIndex
 * and posts 200, otherwise it posts 3.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class NextQuestionCallback implements DoneCallback {
    final BalanceView owner;

    NextQuestionCallback(BalanceView owner) {
        this.owner = owner;
    }


    @Override
    public void onDone() {
        // With 3 questions, index 0 and 1 move on, and index 2 ends the questioning.
        if (owner.questionIndex < owner.questions.length() - 1) {

            owner.questionIndex++;
            owner.handler2.sendEmptyMessage(200);

        } else {
            // 询问完成
            owner.handler2.sendEmptyMessage(3);

        }
    }
}
