/*
 * Listener for a bind-card response. It closes progress and releases the middleware permit that
 * PasswordCheckTask left held. It then posts the BindCardResult to uiHandler as code 7 when the
 * result code is 1, or as code 8 for any other code.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.d.bindcard.BindCardAction;
import com.prilalix.qdpayplugin.d.bindcard.BindCardResult;

class PayResponseListener implements ResponseListener {
    final PaymentFlowController owner;

    PayResponseListener(PaymentFlowController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response response) {
        Message message;
        owner.dismissProgress();
        BindCardResult bindResult = (BindCardResult) ((BindCardAction) response).getResult();

        // Released before the code is parsed, so a non-numeric code that makes parseInt throw
        // still frees the permit.
        owner.getApp().middlewareRequestSemaphore.release();

        String resCode = bindResult.getResultCode();
        int checker = Integer.parseInt(resCode);

        message = new Message();
        switch (checker) {
            case 1:
                message.what = 7;
                message.obj = bindResult;
                owner.uiHandler.sendMessage(message);
                break;
            default:
                message.what = 8;
                message.obj = bindResult;
                owner.uiHandler.sendMessage(message);
                break;
        }
    }
}
