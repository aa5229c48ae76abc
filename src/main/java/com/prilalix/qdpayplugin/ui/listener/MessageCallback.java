/*
 * Single-method callback that delivers one String message to its implementer.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 以message为参数回调的接口
 */
public interface MessageCallback {
    public void onMessage(String value);
}
