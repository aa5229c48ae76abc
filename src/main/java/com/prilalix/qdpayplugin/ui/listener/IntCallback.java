/*
 * Single-method callback that delivers one int value to its implementer.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 以int为参数的回调
 */
public interface IntCallback {
    public void onCode(int value);
}
