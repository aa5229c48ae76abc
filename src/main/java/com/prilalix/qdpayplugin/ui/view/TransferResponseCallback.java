/*
 * Handles the verify response for TransferView. It closes the progress dialog, stores the result
 * on the view and turns the numeric result code into a handler7 message.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.transactionverify.TransactionVerifyResult;
import com.prilalix.qdpayplugin.util.PayUtils;

class TransferResponseCallback implements ResponseListener {
	
	TransferView  owner;

	TransferResponseCallback(TransferView owner) {
    	this.owner = owner;
    }

	@Override
	public void onResponse(Response serverResult) {
		owner.dismissProgress();
		owner.transferResult = (TransactionVerifyResult) serverResult
				.getResult();
		// "1" posts 11 (resumeTransfer) and "2" loads the questions and posts 200 (parseAnswer).
		// Any other number posts 3. A null or non-numeric code makes Integer.parseInt throw
		// NumberFormatException.
		switch (Integer.parseInt(owner.transferResult.getCode())) {
		case 1: // 无需答题，继续交易
			owner.handler7.sendEmptyMessage(11);
			break;
		case 2: // 需要答题
			// Each new problem list resets amount from the answer data and problemIndex to 0.
			// Answered questions then add to amount.
			owner.amount = PayUtils.parseIntOrZero(owner.transferResult
					.getAnswerData());
			owner.problems = owner.transferResult.getProblemList();
			owner.problemIndex = 0;

			owner.handler7.sendEmptyMessage(200);
			break;
		default:
			owner.handler7.sendEmptyMessage(3);
		}
	}

}
