/*
 * Handler for ElfNumberInputView. Every message first dismisses the progress dialog. Code 3 then
 * reruns the lookup for the last entered number, and code 4 shows the driver-list result's message
 * in an alert.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Message;

class ElfNumberHandler extends Handler {
    final ElfNumberInputView owner;
    ElfNumberHandler(ElfNumberInputView elfNumberInputView) {
        this.owner = elfNumberInputView;
    }
    
    @Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.dismissProgress();
        switch (msg.what) {
            case 3:
                owner.handleInput(owner.inputNumber);
                break;
            case 4:
                owner.showSimpleAlert(owner.result.getMessage(), null);
                break;
            default:
                break;
        }
    }
}
