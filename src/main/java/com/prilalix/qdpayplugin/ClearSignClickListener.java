/*
 * Clears the signature pad and then commits the pending points, so a cleared attempt still enters
 * the three-slot history.
 */
package com.prilalix.qdpayplugin;

import android.view.View;

class ClearSignClickListener implements View.OnClickListener {
	final SignActivity activity;

	ClearSignClickListener(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getPadView().clear();
		// 将清除消息纳入循环计数
		activity.commitPoints();
	}

}
