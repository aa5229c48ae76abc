package com.prilalix.qdpayplugin.ui.listener;

import com.prilalix.qdpayplugin.request.consume.ConsumeInfo;

/**
 * 支付结果回调
 */
public interface PayResultCallback {
    /**
     * 接收到支付结果以后的回调方法
     * 
     * @param consumeInfo 支付信息
     */
    public void onPayResult(ConsumeInfo consumeInfo);
}
