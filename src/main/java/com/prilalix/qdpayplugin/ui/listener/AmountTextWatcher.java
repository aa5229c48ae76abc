package com.prilalix.qdpayplugin.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入框监听：保持金额格式（一个小数点，最多两位小数）
 */
public class AmountTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each edit below changes the text again and comes back here, so one fix is made per call.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot == 0) {
            // ".5" becomes "0.5"
            s.insert(0, "0");
        } else if (dot > 0 && text.indexOf('.', dot + 1) > 0) {
            // a second dot is dropped
            int second = text.indexOf('.', dot + 1);
            s.delete(second, second + 1);
        } else if (dot > 0 && text.length() > dot + 3) {
            // at most two decimals
            s.delete(dot + 3, text.length());
        }
    }
}
