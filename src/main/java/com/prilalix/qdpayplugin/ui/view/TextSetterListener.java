/*
 * Keypad listener for ElfNumberInputView. After each digit or backspace, it copies the full text
 * the keypad reports into the input field and moves the cursor to the end.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.KeyboardListener;

class TextSetterListener implements KeyboardListener {
    final ElfNumberInputView owner;
    TextSetterListener(ElfNumberInputView elfNumberInputView) {
        this.owner = elfNumberInputView;
    }
    
    @Override
	public void onDigitInput(String text) {
          // Selecting the text's length after setting it places the cursor after the last
          // character.
          owner.inputField.setText(text);
          owner.inputField.setSelection(text.length());
    }
    
    @Override
	public void onBackspace(String text) {
        owner.inputField.setText(text);
        owner.inputField.setSelection(text.length());
    }
}
