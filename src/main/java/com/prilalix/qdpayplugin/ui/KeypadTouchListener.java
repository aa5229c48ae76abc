/*
 * Turns the touched calculator key's label black on every touch event, whether down, move or up.
 * It returns false so the event still reaches the button's own click handling.
 */
package com.prilalix.qdpayplugin.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 键盘按键触摸事件。触摸时将按键文字设为黑色。
 */
class KeypadTouchListener implements View.OnTouchListener {

    final CalculatorView keypad;
    final Button[] buttons;
    final int index;

    KeypadTouchListener(CalculatorView calculatorView, Button[] buttonArray, int buttonIndex) {
        this.keypad = calculatorView;
        this.buttons = buttonArray;
        this.index = buttonIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        buttons[index].setTextColor(Color.BLACK);
        return false;
    }
}
