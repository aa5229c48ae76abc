/*
 * Click handler for the serial input field. It opens the keypad panel if the panel is hidden.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class InputFieldClickListener implements View.OnClickListener {
    final ElfNumberInputView owner;
    InputFieldClickListener(ElfNumberInputView elfNumberInputView) {
        this.owner = elfNumberInputView;
    }
    
    @Override
	public void onClick(View view) {
        if (owner.expandedLayout.getVisibility() != View.VISIBLE) { // 数字面板
            owner.collapsedLayout.setVisibility(View.GONE);
            owner.expandedLayout.setVisibility(View.VISIBLE);

        }
        // Setting the same text again and selecting its length places the cursor after the last
        // character.
        String text = owner.inputField.getText().toString();
        owner.inputField.setText(text);
        owner.inputField.setSelection(text.length());
    }
}
