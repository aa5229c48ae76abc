/*
 * Left navigation-button handler on the amount page. It reports pay-result code 2 with the
 * button's displayed label, which may be shortened, a zero amount and no order id.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    final ButtonBarView owner;
    LeftButtonClickListener(ButtonBarView buttonBarView) {
        this.owner = buttonBarView;
    }
    
    @Override
	public void onClick(View v) {
        owner.activity.sendPayResult(2, owner.leftBtnText, 0, "");
    }
}
