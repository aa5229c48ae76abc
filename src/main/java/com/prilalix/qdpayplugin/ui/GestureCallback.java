/*
 * Declares two callbacks: onDrag carries x and y coordinates, and onTap takes no arguments.
 */
package com.prilalix.qdpayplugin.ui;

/**
 * 带坐标与无参数两种回调的接口。
 */
public interface GestureCallback {

    void onDrag(float x, float y);

    void onTap();
}
