/*
 * Stores each encryption-stage device status unchanged on the owning PaymentFlowController, then
 * sends it as an empty message to the owner's handler, with 13 and -21 sent as 0.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.PwdElfinStatusListener;
import com.prilalix.qdpayplugin.util.PayUtils;

/**
 * 加密部分驱动状态处理
 */
class ElfinStatusHandler implements PwdElfinStatusListener {
    final PaymentFlowController owner;

    ElfinStatusHandler(PaymentFlowController paymentFlowController) {
        this.owner = paymentFlowController;
    }

    @Override
    public void onElfinStatus(int i) {
        owner.drveStatus = i;
        PayUtils.logDeviceStyle("elfinstatus:" + owner.drveStatus);
        if (i == 13 || i == -21) {
            i = 0;
        }
        owner.handler.sendEmptyMessage(i);
    }
}
