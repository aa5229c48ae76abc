/*
 * Argument-free callback that only signals that something happened.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 简单的通知性质的回调
 */
public interface NotifyCallback {
    public void onNotify();
}
