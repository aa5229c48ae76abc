/*
 * Holds a page's content view and its QDPayPluginActivity, both set by callers through setters;
 * onShow is a hook that does nothing unless a subclass overrides it.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.prilalix.qdpayplugin.QDPayPluginActivity;

/**
 * 视图页面的抽象基类。保存内容视图、布局与关联的Activity。
 */
public abstract class BaseView {

    /** 关联的Activity */
    public QDPayPluginActivity activity;

    /** 主布局 */
    private LinearLayout layout;

    /** 内容视图 */
    private View view;

    /**
     * 设置内容视图。
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * 设置关联的Activity。
     */
    public void setActivity(QDPayPluginActivity activity) {
        // The field is public, so other code may also read or assign it directly.
        this.activity = activity;
    }

    /**
     * 获取布局。
     */
    public LinearLayout getLayout() {
        return layout;
    }

    /**
     * 空实现，子类可覆盖。
     */
    public void onShow() {
        // 默认空实现
    }

    /**
     * 获取内容视图。
     */
    public View getView() {
        return view;
    }
}
