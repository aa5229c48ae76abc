/*
 * Swallows long presses on the title bar's input box: returning true marks each one handled, so no
 * default long-press action follows.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

/**
 * 输入框长按事件。拦截长按行为。
 */
class ConsumeLongClickListener implements View.OnLongClickListener {

    final TitleBarView titleBar;

    ConsumeLongClickListener(TitleBarView titleBarView) {
        this.titleBar = titleBarView;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
