/*
 * Main-looper handler for BalanceView that maps message codes to its steps: 3 re-queries device
 * status, 11 calls refreshBalance, 200 calls parseProblems and 201 calls sendBalanceQuery; other
 * codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ViewMessageHandler extends Handler {

    final BalanceView owner;

    ViewMessageHandler(BalanceView bv, Looper lp) {
        super(lp);
        this.owner = bv;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                QDDrveSo.getInstance(owner.activity2).getAdxStatus();
                break;
            case 11:
                owner.refreshBalance();
                break;
            case 200:
                owner.parseProblems();
                break;
            case 201:
                owner.sendBalanceQuery();
                break;
        }
    }

}
