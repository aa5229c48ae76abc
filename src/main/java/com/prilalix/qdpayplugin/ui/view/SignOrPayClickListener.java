/*
 * Primary button handler; what it does depends on the app's user-sign setting.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.Intent;
import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.SignActivity;

class SignOrPayClickListener implements View.OnClickListener {
    final TransactionSuccessView owner;
    final QDPayPluginActivity activity;

    SignOrPayClickListener(TransactionSuccessView view, QDPayPluginActivity activity2) {
        owner = view;
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        // With user signatures off, this matches the complete button: a confirm dialog if the
        // consume bean asks for one, otherwise payType 1 and a submit.
        if (!QDPayPluginApp.app.isShowUserSign()) {
            if (owner.getApp().getClientConsumeBean().isShowDialog()) {
                owner.showConfirmDialog();
            } else {
                owner.payType = 1;
                owner.secondaryButton.setEnabled(false);
                owner.submitSign();
            }
        } else {
            // With user signatures on, the press opens SignActivity with the view as callback; the
            // view's onSigned then hides this button.
            SignActivity.resultCallback = owner;
            Intent intent = new Intent(activity, SignActivity.class);
            activity.startActivity(intent);
        }
    }
}
