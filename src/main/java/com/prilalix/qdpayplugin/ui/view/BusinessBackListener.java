/*
 * Back-button click listener that forwards each tap to the owner's cancelPending, so overrides in
 * subclasses such as BankCardView and PaymentView run.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BusinessBackListener implements View.OnClickListener{
    final PluginBusinessView owner;

    BusinessBackListener(PluginBusinessView paramQDPluginBusinessView) {
        this.owner = paramQDPluginBusinessView;
    }

    @Override
    public void onClick(View paramView) {
        this.owner.cancelPending();
    }
}
