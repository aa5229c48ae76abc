/*
 * Click handler that passes the skip index, skip name and amount captured at construction to the
 * activity's pay-result callback. It adds the order id that the owning result page's consume bean
 * holds at click time.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener{
	final int skipIndex;
    final float amount;
    final String skipname;
    final TransactionResultPage owner;
    ActionClickListener2(final TransactionResultPage owner, int skipIndex, String skipname, float amount) {
        this.skipIndex = skipIndex;
        this.amount = amount;
        this.skipname = skipname;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.sendPayResult(skipIndex, skipname, amount, owner.consumeBean.getAppOrderId());
    }
}
