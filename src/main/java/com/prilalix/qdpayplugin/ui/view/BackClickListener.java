/*
 * Back-button listener for BalanceView that does nothing except call the owner's cancelPending.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BalanceView owner;

    BackClickListener(BalanceView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelPending();
    }
}
