package com.prilalix.qdpayplugin.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 密码键盘数字按钮点击事件。
 */
class PinKeyClickListener implements View.OnClickListener {

    final PasswordView passwordView;
    final Button[] buttons;
    final int index;

    PinKeyClickListener(PasswordView passwordView, Button[] buttonArray, int buttonIndex) {
        this.passwordView = passwordView;
        this.buttons = buttonArray;
        this.index = buttonIndex;
    }

    @Override
    public void onClick(View v) {
        // Caps the password at 12 digits. Further presses are ignored. The appended digit is the
        // button's current label, which follows the shuffled layout.
        if (passwordView.password.length() < 12) {
            passwordView.password = passwordView.password
                    .append(buttons[index].getText().toString());
            // Switches from the prompt to the stars here, because refreshDisplay only sets
            // visibility for the empty case.
            passwordView.pwdDisplay.setVisibility(TextView.VISIBLE);
            passwordView.pwdMessage.setVisibility(TextView.GONE);
            passwordView.refreshDisplay();
        }
    }
}
