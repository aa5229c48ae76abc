/*
 * Keeps TransferView.checked in step with the checkbox, which decides whether submitTransfer
 * validates a second phone, and shows or hides that phone field.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.widget.CompoundButton;

class TransferCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TransferView transferView;

    TransferCheckListener(TransferView transferView) {
        this.transferView = transferView;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        transferView.checked = isChecked;
        if (isChecked) {
            transferView.phoneEdit.setVisibility(android.view.View.VISIBLE);

        } else {
            transferView.phoneEdit.setVisibility(android.view.View.GONE);
            // Unchecking also empties the field, because submitTransfer copies its text into the
            // TransferInfo either way.
            transferView.phoneEdit.setText("");
        }
    }
}
