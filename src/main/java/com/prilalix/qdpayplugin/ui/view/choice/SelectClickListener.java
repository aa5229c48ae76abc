/*
 * Forwards bottom-button clicks to the ChoiceView's select listener with the item and index stored
 * at click time, or does nothing without a listener.
 */
package com.prilalix.qdpayplugin.ui.view.choice;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
	final ChoiceView choiceView;

	SelectClickListener(ChoiceView choiceView) {
		this.choiceView = choiceView;
	}

	@Override
	public void onClick(android.view.View v) {
		if(choiceView.selectListener != null)
			choiceView.selectListener.onSelect(
					choiceView.selectedItem,
					choiceView.selectedIndex);
	}
}
