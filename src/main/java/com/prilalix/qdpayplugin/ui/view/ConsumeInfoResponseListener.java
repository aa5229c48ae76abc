/*
 * Network response listener that casts the response to ConsumeTask, takes its result as
 * ConsumeInfo and passes it to the owning CardRequestBridge's resultListener; when no listener is
 * set the result is dropped.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;
import com.prilalix.qdpayplugin.request.consume.ConsumeTask;

class ConsumeInfoResponseListener implements ResponseListener{
    final CardRequestBridge owner;

    ConsumeInfoResponseListener(CardRequestBridge cardRequestBridge) {
        this.owner = cardRequestBridge;
    }

    @Override
    public void onResponse(Response paramResponse) {
        ConsumeTask cq = (ConsumeTask) paramResponse;
        ConsumeInfo info = (ConsumeInfo) cq.getResult();

        if (owner.resultListener != null) {
            owner.resultListener.onPayResult(info);
        }
    }
}
