/*
 * Back-button click listener that sends each tap to BankCardView.cancelPending, which ends or
 * unwinds the card-number request depending on mode.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BankCardBackListener implements View.OnClickListener{
    final BankCardView owner;

    BankCardBackListener(BankCardView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View paramView) {
        this.owner.cancelPending();
    }
}
