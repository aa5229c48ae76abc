/*
 * Single-method callback that delivers one String value to its implementer.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 以string为参数的回调
 */
public interface StringCallback {
    public void onText(String value);
}
