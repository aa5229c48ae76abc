/*
 * Runs when a plain TransferViewV2 problem alert is dismissed. It moves on through handler8
 * message 200, or posts 3 once the last problem has been shown.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class NextProblemCallbackV2 implements DoneCallback {

	TransferViewV2 owner;

	NextProblemCallbackV2(TransferViewV2 owner) {
		this.owner = owner;
	}

	@Override
	public void onDone() {
		if (owner.problemIndex < owner.problems.length() - 1) {
			owner.problemIndex++;
			// 弹出框 问下一题
			owner.handler8.sendEmptyMessage(200);
		} else {
			owner.handler8.sendEmptyMessage(3);
		}
	}

}
