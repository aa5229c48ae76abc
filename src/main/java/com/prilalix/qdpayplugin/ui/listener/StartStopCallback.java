package com.prilalix.qdpayplugin.ui.listener;

/**
 * 启停的回调
 */
public interface StartStopCallback {
    /**
     * 开始
     */
    public void onStart();

    /**
     * 结束
     */
    public void onStop();
}
