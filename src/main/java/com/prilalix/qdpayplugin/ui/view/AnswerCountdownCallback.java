/*
 * Handles the result of one TransferView yes/no question. onStart adds PayUtils.tenToPower of the
 * problem number to amount, then posts 200 for the next question or 201 to verify again. onStop
 * ends the countdown and posts 3.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

class AnswerCountdownCallback implements StartStopCallback {

	TransferView owner;
	final String payload;

	AnswerCountdownCallback(TransferView owner, String payload) {
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public void onStart() {
		// 回答了一道题，可以继续下一道了
		owner.amount += PayUtils.tenToPower(payload);
		// problemIndex is zero-based. With three problems, indices 0 and 1 advance, and index 2
		// posts 201.
		if (owner.problemIndex < owner.problems.length() - 1) {
			owner.problemIndex++;
			// 弹出框 问下一题
			owner.handler7.sendEmptyMessage(200);
		} else {
			owner.handler7.sendEmptyMessage(201);
		}
	}

	@Override
	public void onStop() {
		// The flag is set before posting 3, so CountdownThread4 leaves its loop and any later
		// showAnswerDialog call returns at once.
		owner.stopped = true;
		owner.handler7.sendEmptyMessage(3);
	}

}
