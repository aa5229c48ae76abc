/*
 * Handles the transaction-verification reply for PaymentView: it hides the progress dialog, stores
 * the result on the view and picks the next step from the result code.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.util.PayUtils;

class PaymentResponseListener implements ResponseListener{
    final PaymentView owner;

    PaymentResponseListener(PaymentView owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response paramResponse) {
        this.owner.dismissProgress();
        this.owner.result = ((TransactionVerifyResult) paramResponse.getResult());
        // Code 1 posts 11, which submits the payment; code 2 seeds amount from the answer data,
        // loads the question list, resets the index to 0 and posts 200; any other code posts 3. A
        // non-numeric code makes parseInt throw NumberFormatException.
        switch (Integer.parseInt(this.owner.result.getResultCode())) {
            case 1:
                this.owner.handler4.sendEmptyMessage(11);
                break;
            case 2:
                this.owner.amount = PayUtils.parseIntOrZero(this.owner.result.getAnswerData());
                this.owner.answers = this.owner.result.getProblemList();
                this.owner.questionIndex = 0;
                this.owner.handler4.sendEmptyMessage(200);
                break;
            default:
                this.owner.handler4.sendEmptyMessage(3);
        }
    }
}
