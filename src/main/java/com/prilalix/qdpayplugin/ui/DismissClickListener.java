/*
 * Closes the PayDialogHelper's dialog on click, then runs the DoneCallback if one was given, so
 * the callback always runs after the dialog is dismissed.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

/**
 * 关闭弹窗并通知回调。
 */
class DismissClickListener implements View.OnClickListener {

    final PayDialogHelper dialog;
    final com.prilalix.qdpayplugin.ui.listener.DoneCallback callback;

    DismissClickListener(PayDialogHelper dialogHelper, com.prilalix.qdpayplugin.ui.listener.DoneCallback doneCallback) {
        this.dialog = dialogHelper;
        this.callback = doneCallback;
    }

    @Override
    public void onClick(View v) {
        dialog.elfDialog.dismiss();
        if (callback != null) {
            callback.onDone();
        }
    }
}
