/*
 * Reports query progress as a connection, an informational message or a failure message.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 查询结果回调listener
 */
public interface QueryResultListener {
    public void onConnect();

    public void onInfo(String msg);

    public void onFail(String msg);
}
