/*
 * Dispatches TransferView's outcomes on the looper it is given, which TransferView sets to the
 * main looper. Code 0 shows the obj text as an alert, 99 opens BankMessageView, 100 opens
 * TransferConfirmView, 102 starts the card lookup, and other codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TransferHandler extends Handler {
    final TransferView transferView;

    TransferHandler(TransferView transferView, Looper looper) {
        super(looper);
        this.transferView = transferView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                String errorMsg = msg.obj.toString();
                transferView.showSimpleAlert(errorMsg, null);
                break;
            }
            // Both pages receive the view's TransferInfo object itself, so they read and extend
            // the values filled in by submitTransfer and QueryCallback.
            case 99:
                BankMessageView bankMessageView = new BankMessageView(transferView.activity, transferView.controller);
                bankMessageView.setBankInfo(transferView.transferInfo);
                transferView.controller.pushPage(bankMessageView);
                break;
            case 100:
                TransferConfirmView transferConfirmView = new TransferConfirmView(transferView.activity, transferView.controller);
                transferConfirmView.setTransferInfo(transferView.transferInfo);
                transferView.controller.pushPage(transferConfirmView);
                break;
            case 102:
                // submitTransfer posts code 102 only after every input check passes.
                transferView.queryCardInfo();
                break;
            default:
                break;
        }
    }
}
