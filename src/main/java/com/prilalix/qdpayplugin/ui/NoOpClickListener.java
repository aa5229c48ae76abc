/*
 * Gives the title text a click listener that does nothing, so the text counts as clickable but a
 * click runs no action.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

/**
 * 标题文字的空点击事件。
 */
class NoOpClickListener implements View.OnClickListener {

    final TitleBarView titleBar;

    NoOpClickListener(TitleBarView titleBarView) {
        this.titleBar = titleBarView;
    }

    @Override
    public void onClick(View v) {
        // 无操作
    }
}
