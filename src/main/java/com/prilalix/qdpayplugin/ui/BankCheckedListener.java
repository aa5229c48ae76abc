/*
 * Relays a bank radio selection to the owning BankListView's callback as the checked id, which
 * equals the bank's position in the list.
 */
package com.prilalix.qdpayplugin.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 银行单选框选中变更事件。
 */
class BankCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BankListView bankList;

    BankCheckedListener(BankListView bankListView) {
        this.bankList = bankListView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton) bankList.radioGroup.findViewById(checkedId);
        // Skips ids with no matching button and does nothing while no callback is set.
        if (button != null && bankList.listener != null) {
            bankList.listener.onCode(checkedId);
        }
    }
}
