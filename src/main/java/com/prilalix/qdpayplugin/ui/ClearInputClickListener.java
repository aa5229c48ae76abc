/*
 * Empties the title bar's input box when its delete icon is clicked and leaves every other widget
 * unchanged.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

/**
 * 删除按钮点击事件。清空输入框。
 */
class ClearInputClickListener implements View.OnClickListener {

    final TitleBarView titleBar;

    ClearInputClickListener(TitleBarView titleBarView) {
        this.titleBar = titleBarView;
    }

    @Override
    public void onClick(View v) {
        titleBar.getInputEdit().setText("");
    }
}
