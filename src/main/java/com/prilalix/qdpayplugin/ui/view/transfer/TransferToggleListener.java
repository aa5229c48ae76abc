/*
 * Lets a tap on the label text flip the checkbox, choosing the new state from
 * TransferView.checked. setChecked then triggers TransferCheckListener, which updates that flag
 * and the second-phone field.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.view.View;

class TransferToggleListener implements View.OnClickListener {
    final TransferView transferView;

    TransferToggleListener(TransferView transferView) {
        this.transferView = transferView;
    }

    @Override
    public void onClick(View v) {
        if (transferView.checked) {
            transferView.checkBox.setChecked(false);
        } else {
            transferView.checkBox.setChecked(true);
        }

    }
}
