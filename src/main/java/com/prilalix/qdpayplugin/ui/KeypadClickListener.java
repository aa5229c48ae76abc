/*
 * Binds one CalculatorView key to its position: each click passes the calculator and the fixed
 * index to the static CalculatorView.pressKey.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

/**
 * 键盘按键点击事件。将按键序号交给CalculatorView处理。
 */
class KeypadClickListener implements View.OnClickListener {

    final CalculatorView keypad;
    final int index;

    KeypadClickListener(CalculatorView calculatorView, int buttonIndex) {
        this.keypad = calculatorView;
        this.index = buttonIndex;
    }

    @Override
    public void onClick(View v) {
        CalculatorView.pressKey(keypad, index);
    }
}
