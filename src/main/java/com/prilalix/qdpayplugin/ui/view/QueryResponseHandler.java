/*
 * Handles the reply to a transfer query. It hides the owner's progress display, releases the app's
 * middleware request semaphore, then posts the TransferResult to the owner's UI handler with a
 * code for success, failure or unknown.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.transfer.TransferResult;
import com.prilalix.qdpayplugin.transfer.TransferTask;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 查询结果接口回调
 */
class QueryResponseHandler implements ResponseListener {
    final PaymentFlowController owner;

    QueryResponseHandler(PaymentFlowController paymentFlowController) {
        this.owner = paymentFlowController;
    }

    @Override
    public void onResponse(Response result) {
        owner.dismissProgress();
        TransferTask qTask = (TransferTask) result;
        TransferResult qInfo = (TransferResult) qTask.getResult();
        owner.getApp().middlewareRequestSemaphore.release();
        // The semaphore is released before parsing, so a non-numeric result code still frees it.
        // Code 1 maps success flag "1" or "2" to 50, "0" to 51 and anything else to 52; any other
        // code gives 52.
        int resCode = Integer.parseInt(qInfo.getResCode());
        PayUtils.logPayload("rescode :" + resCode);
        Message msg = new Message();
        switch (resCode) {
        case 1: // 接收成功
            if ("1".equals(qInfo.getSucFlag()) || "2".equals(qInfo.getSucFlag())) {
                // 成功
                msg.what = 50;
            } else if ("0".equals(qInfo.getSucFlag())) {
                // 失败
                msg.what = 51;
            } else {
                // 未知
                msg.what = 52;
            }
            msg.obj = qInfo;
            owner.uiHandler.sendMessage(msg);
            break;

        default:
            // 网络接口请求异常 更新支付结果为未知
            msg.what = 52;
            msg.obj = qInfo;
            owner.uiHandler.sendMessage(msg);
            break;
        }
    }
}
