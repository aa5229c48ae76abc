/*
 * When the title bar's right-hand text is clicked, asks the activity's current page to show its
 * dialog and passes the activity as the Context.
 */
package com.prilalix.qdpayplugin.ui;

import android.content.Context;
import android.view.View;

/**
 * 第二个文本的点击事件。交给当前页面处理。
 */
class NavigateClickListener implements View.OnClickListener {

    final TitleBarView titleBar;

    NavigateClickListener(TitleBarView titleBarView) {
        this.titleBar = titleBarView;
    }

    @Override
    public void onClick(View v) {
        titleBar.activity.getCurrentPage().showElfDialog((Context) titleBar.activity);
    }
}
