/*
 * Turns the touched PIN key's label black on every touch event. It returns false, so the button
 * still handles the press and PinKeyClickListener still receives the click.
 */
package com.prilalix.qdpayplugin.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 密码键盘数字按钮触摸事件。
 */
class PinKeyTouchListener implements View.OnTouchListener {

    final PasswordView passwordView;
    final Button[] buttons;
    final int index;

    PinKeyTouchListener(PasswordView passwordView, Button[] buttonArray, int buttonIndex) {
        this.passwordView = passwordView;
        this.buttons = buttonArray;
        this.index = buttonIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        buttons[index].setTextColor(Color.BLACK);
        return false;
    }
}
