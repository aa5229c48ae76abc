/*
 * Click handler that reports the captured skip index, skip name and amount as a pay result, as
 * ActionClickListener2 does. The difference is that a missing consume bean or order id produces an
 * empty order id.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class SafeActionClickListener implements View.OnClickListener {
    final int skipIndex;
    final float amount;
    final String skipname;
    final TransactionResultPage owner;
    SafeActionClickListener(final TransactionResultPage owner, int skipIndex, 
        String skipname, float amount) {
        this.skipIndex = skipIndex;
        this.amount = amount;
        this.skipname = skipname;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Starts as empty so that sendPayResult never receives null for the order id.
        String orderId = "";
        if (owner.consumeBean != null && owner.consumeBean.getAppOrderId() != null) {
            orderId = owner.consumeBean.getAppOrderId();
        }
        owner.activity.sendPayResult(skipIndex, skipname, amount, orderId);
    }
}
