/*
 * Runs when the complete button is clicked: shows the confirm dialog if the consume bean asks for
 * one, otherwise submits the signature with payType 1.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class CompleteClickListener implements View.OnClickListener {
    final TransactionSuccessView owner;

    CompleteClickListener(TransactionSuccessView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        if (owner.getApp().getClientConsumeBean().isShowDialog()) {
            owner.showConfirmDialog();
        } else {
            owner.payType = 1;
            owner.secondaryButton.setEnabled(false);
            owner.submitSign();
        }
    }
}
