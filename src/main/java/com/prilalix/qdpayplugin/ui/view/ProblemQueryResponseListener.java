/*
 * Handles the verification response for BalanceView. Result code 2 loads the question list and the
 * starting sequence, then posts 200; code 1 posts 11, and any other code posts 3.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.util.PayUtils;

class ProblemQueryResponseListener implements ResponseListener {
    final BalanceView owner;

    ProblemQueryResponseListener(BalanceView owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response response) {
        owner.dismissProgress();
        owner.response = (TransactionVerifyResult) response.getResult();
        switch (Integer.parseInt(owner.response.getResultCode())) {
            case 2:
                owner.sequence = PayUtils.parseIntOrZero(owner.response.getAnswerData());
                owner.questions = owner.response.getProblemList();
                // Resetting the index before posting 200 makes the question list start again from
                // its first entry.
                owner.questionIndex = 0;
                owner.handler2.sendEmptyMessage(200);
                break;
            case 1:
                owner.handler2.sendEmptyMessage(11);
                break;
            default:
                owner.handler2.sendEmptyMessage(3);
                break;
        }
    }
}
