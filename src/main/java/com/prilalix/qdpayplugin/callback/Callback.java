/*
 * Declares one no-argument completion hook, onComplete, that carries no result.
 */
package com.prilalix.qdpayplugin.callback;

/**
 * 回调接口
 */
public interface Callback {

    public void onComplete();
}
