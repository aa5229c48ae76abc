/*
 * Re-sign button handler: registers the result view as SignActivity's static resultCallback before
 * starting SignActivity from the plugin activity, so the callback is in place once that activity
 * runs.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.Intent;
import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.SignActivity;

class SignClickListener implements View.OnClickListener {

    final QDPayPluginActivity activity;
    final TransactionSuccessView owner;

    SignClickListener(TransactionSuccessView view, QDPayPluginActivity activity2) {
        owner = view;
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        SignActivity.resultCallback = owner;
        Intent intent = new Intent(activity, SignActivity.class);
        activity.startActivity(intent);
    }
    
}
