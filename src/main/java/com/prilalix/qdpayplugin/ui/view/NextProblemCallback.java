/*
 * Runs when a plain TransferView problem alert is dismissed. It moves to the next problem with
 * message 200, or posts 3 after the last one without verifying again.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class NextProblemCallback implements DoneCallback {

	TransferView owner;

	NextProblemCallback(TransferView owner) {
		this.owner = owner;
	}

	@Override
	public void onDone() {
		if (owner.problemIndex < owner.problems.length() - 1) {
			owner.problemIndex++;
			// 弹出框 问下一题
			owner.handler7.sendEmptyMessage(200);
		} else {
			owner.handler7.sendEmptyMessage(3);
		}
	}

}
