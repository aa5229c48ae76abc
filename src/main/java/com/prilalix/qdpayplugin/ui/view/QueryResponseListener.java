/*
 * Balance-query response listener. It closes progress and releases the middleware permit. On
 * result code 1 it stores balance and remark on the owner and posts 1; on any other code it posts
 * 5. Both messages carry the QueryResult as obj.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.query.QueryResult;
import com.prilalix.qdpayplugin.query.QueryTask;
import com.prilalix.qdpayplugin.util.PayUtils;

class QueryResponseListener implements ResponseListener {
    final PaymentFlowController owner;

    QueryResponseListener(PaymentFlowController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response response) {
        Message message;
        owner.dismissProgress();
        QueryResult resp = (QueryResult) ((QueryTask) response).getResult();
        // Freed before the code is parsed, so a non-numeric code still leaves the permit released.
        owner.getApp().middlewareRequestSemaphore.release();
        String resCode = resp.getResultCode();
        int checker = Integer.parseInt(resCode);
        PayUtils.logPayload("rescode :" + checker);

        message = new Message();
        switch (checker) {
            case 1:
                // Set before posting 1, because MainMessageHandler reads balance and remark from
                // the owner rather than from obj.
                owner.balance = resp.getCardBalance();
                owner.remark = resp.getRemark();
                message.what = 1;
                message.obj = resp;
                owner.uiHandler.sendMessage(message);
                break;
            default:
                message.what = 5;
                message.obj = resp;
                owner.uiHandler.sendMessage(message);
                break;
        }
    }
}
