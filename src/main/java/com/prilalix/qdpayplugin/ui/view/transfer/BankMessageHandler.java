/*
 * Runs BankMessageView's outcomes on the main looper. Code 0 shows the message's obj text as an
 * alert, code 100 pushes a TransferConfirmView built on the view's bankInfo, and other codes are
 * ignored.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BankMessageHandler extends Handler {
    final BankMessageView bankView;

    BankMessageHandler(BankMessageView bankView, Looper mainLooper) {
        super(mainLooper);
        this.bankView = bankView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A code 0 message must carry a non-null obj, because toString is called on it.
                String errorMsg = msg.obj.toString();
                bankView.showSimpleAlert(errorMsg, null);
                break;
            case 100:
                TransferConfirmView confirmView = new TransferConfirmView(bankView.activity, bankView.controller);
                confirmView.setTransferInfo(bankView.bankInfo);
                bankView.controller.pushPage(confirmView);
                break;
            default:
                break;
        }
    }
}
