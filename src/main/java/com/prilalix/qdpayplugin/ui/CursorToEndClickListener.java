/*
 * Moves the cursor in the title bar's input box to the end of its text on each tap.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

/**
 * 单击输入框将光标定位到末尾。
 */
class CursorToEndClickListener implements View.OnClickListener {

    final TitleBarView titleBar;

    CursorToEndClickListener(TitleBarView titleBarView) {
        this.titleBar = titleBarView;
    }

    @Override
    public void onClick(View v) {
        String s = titleBar.inputEdit.getText().toString();
        titleBar.inputEdit.setText(s);
        // setSelection(length) places the cursor after the last character; for empty text that
        // position is 0.
        titleBar.inputEdit.setSelection(s.length());
    }
}
