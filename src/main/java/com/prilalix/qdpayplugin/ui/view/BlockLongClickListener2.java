/*
 * Long-click listener that returns true, which consumes every long press on the serial input field
 * so that the default long-press handling does not run.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BlockLongClickListener2 implements View.OnLongClickListener {
    final ElfNumberInputView owner;
    BlockLongClickListener2(ElfNumberInputView elfNumberInputView) {
        this.owner = elfNumberInputView;
    }
    
    @Override
	public boolean onLongClick(View view) {
        return true;
    }
}
