/*
 * Reports a payment as cancelled, or as completed with card, device, key and track data.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 支付结果回调listener
 */
public interface PayResultListener {
    public void onCancel();

    public void onComplete(String cardNum, String elfinNum, String deviceType, String publicKey,
            String privateKey, String trackData);
}
