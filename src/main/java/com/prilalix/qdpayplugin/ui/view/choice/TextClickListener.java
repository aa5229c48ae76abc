/*
 * Forwards right-button clicks on a ChoiceView to its OnTextClickListener, reading that field at
 * click time and doing nothing while it is null.
 */
package com.prilalix.qdpayplugin.ui.view.choice;

import android.view.View;

/**
 * 右侧按钮的单击监听器
 */
class TextClickListener implements View.OnClickListener {
	final ChoiceView transferView;

	TextClickListener(ChoiceView transferChoiceView) {
		this.transferView = transferChoiceView;
	}

	@Override
	public void onClick(android.view.View v) {
		if(transferView.clickListener != null)
			transferView.clickListener.onTextClick();
	}
}
