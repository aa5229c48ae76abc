/*
 * Does the same answer handling as AnswerCountdownCallback, but for TransferViewV2 through
 * handler8. onStop only posts 3, because TransferViewV2 has no countdown or stopped flag.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

class AnswerCountdownCallbackV2 implements StartStopCallback {

	TransferViewV2 owner;
	final String payload;

	AnswerCountdownCallbackV2(TransferViewV2 owner, String payload) {
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public void onStart() {
		// 回答了一道题，可以继续下一道了
		owner.amount += PayUtils.tenToPower(payload);
		// The last zero-based index posts 201, so TransferViewHandlerV2 calls startTransfer again
		// with the increased amount.
		if (owner.problemIndex < owner.problems.length() - 1) {
			owner.problemIndex++;
			// 弹出框 问下一题
			owner.handler8.sendEmptyMessage(200);
		} else {
			owner.handler8.sendEmptyMessage(201);
		}
	}

	@Override
	public void onStop() {
		owner.handler8.sendEmptyMessage(3);
	}

}
