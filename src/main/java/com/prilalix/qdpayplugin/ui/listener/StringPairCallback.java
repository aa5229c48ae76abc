/*
 * Single-method callback that delivers two String values in one call.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 两个String参数的回调
 */
public interface StringPairCallback {
    public void onValues(String value1, String value2);
}
