/*
 * Handles the reply to a transfer-state request. It hides the owner's progress display, releases
 * the app's middleware request semaphore, and posts what buildRepaymentResult makes from the
 * TransferStateInfo to the owner's UI handler.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.request.transferstate.TransferStateInfo;
import com.prilalix.qdpayplugin.request.transferstate.TransferStateTask;

/**
 * 查询结果接口回调
 */
class ReadCardResponseHandler implements ResponseListener {
    final PaymentFlowController owner;

    ReadCardResponseHandler(PaymentFlowController paymentFlowController) {
        this.owner = paymentFlowController;
    }

    @Override
    public void onResponse(Response result) {
        owner.dismissProgress();
        TransferStateTask qTask = (TransferStateTask) result;
        TransferStateInfo qInfo = (TransferStateInfo) qTask.getResult();
        owner.getApp().middlewareRequestSemaphore.release();
        Message msg = new Message();
        // Result code 1 maps success flag "1" or "2" to 60, "0" to 61 and anything else to 62; any
        // other code gives 62, the same codes TransferResponseHandler posts. A non-numeric code
        // throws here, after the semaphore has been released.
        switch (Integer.parseInt(qInfo.getResCode())) {
        case 1: // 接收成功
            if ("1".equals(qInfo.getSucFlag()) || "2".equals(qInfo.getSucFlag())) {
                // 成功
                msg.what = 60;
            } else if ("0".equals(qInfo.getSucFlag())) {
                // 失败
                msg.what = 61;
            } else {
                // 未知
                msg.what = 62;
            }
            msg.obj = owner.buildRepaymentResult(qInfo);
            owner.uiHandler.sendMessage(msg);
            break;

        default:
            // 网络接口请求异常 更新支付结果为未知
            msg.what = 62;
            msg.obj = owner.buildRepaymentResult(qInfo);
            owner.uiHandler.sendMessage(msg);
            break;
        }
    }
}
