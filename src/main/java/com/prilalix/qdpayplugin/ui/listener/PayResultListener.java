package com.prilalix.qdpayplugin.ui.listener;

/**
 * 支付结果回调listener
 */
public interface PayResultListener {
    /**
     * onCancel carries nothing; onComplete receives every payment field as a string.
     */
    public void onCancel();

    public void onComplete(String consumeInfo, String qdPayMark, String posRefno, String svbkid,
            String orderNo, String amt);
}
