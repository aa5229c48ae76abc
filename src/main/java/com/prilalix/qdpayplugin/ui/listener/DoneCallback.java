package com.prilalix.qdpayplugin.ui.listener;

/**
 * 返回完成的接口
 */
public interface DoneCallback {
    /**
     * 接收到返回完成的指示
     */
    public void onDone();
}
