/*
 * Right navigation-button handler on the amount page. It reports pay-result code 3 with the
 * button's displayed label, which may be shortened, a zero amount and no order id.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final ButtonBarView owner;
    RightButtonClickListener(ButtonBarView buttonBarView) {
        this.owner = buttonBarView;
    }
    
    @Override
	public void onClick(View v) {
        owner.activity.sendPayResult(3, owner.rightBtnText, 0, "");
    }
}
