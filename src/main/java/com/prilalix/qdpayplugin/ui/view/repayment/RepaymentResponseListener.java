/*
 * Handles the card-info response. It stores the result on the view, dismisses the progress
 * indicator, and posts exactly one message to the UI handler based on the status parsed from the
 * result's first field. Status 1 copies fee, amounts and arrival text into the shared form and
 * picks the bank-info page (99) or the confirm page (100). Status -6 and any other status forward
 * the second field as alert text.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.cardinfo.CardInfoTask;

class RepaymentResponseListener implements ResponseListener {

	final RepaymentView owner;
	
	RepaymentResponseListener(RepaymentView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Response response) {
		// Casts the response to CardInfoTask. Any other Response type throws ClassCastException
		// here.
		owner.repaymentResult = (CardInfoResult) ((CardInfoTask) response)
				.getResult();
		// A non-numeric first field throws NumberFormatException before dismissProgress is
		// reached.
		int status = Integer.parseInt(owner.repaymentResult.getFirst());
		Message message = new Message();
		owner.dismissProgress();
		switch (status) {
		case 1:
			// A null card type or "1" stops the flow with an alert, so only other card types reach
			// the page choice.
			if (owner.repaymentResult.getCardType() == null
					|| "1".equals(owner.repaymentResult.getCardType())) {
				message.what = 0;
				message.obj = "仅支持向信用卡还款!";
				owner.uiHandler.sendMessage(message);
				break;
			}
			// A null or empty bank name sends 99 and leaves form.bankName unchanged. Otherwise the
			// name is stored and 100 is sent.
			if (owner.repaymentResult.getBankCardName() == null
					|| "".equals(owner.repaymentResult.getBankCardName())) {
				owner.form.setFee(owner.repaymentResult
						.getHandlingMoney());
				owner.form.setPayMoney(owner.repaymentResult
						.getPayMoney());
				owner.form.setRepayAmount(owner.repaymentResult.getMoney());
				owner.form.setArriveDesc(owner.repaymentResult
						.getArriveDesc());
				message.what = 99;
				owner.uiHandler.sendMessage(message);
			} else {
				owner.form.setBankName(owner.repaymentResult
						.getBankCardName());
				owner.form.setFee(owner.repaymentResult
						.getHandlingMoney());
				owner.form.setPayMoney(owner.repaymentResult
						.getPayMoney());
				owner.form.setRepayAmount(owner.repaymentResult.getMoney());
				owner.form.setArriveDesc(owner.repaymentResult
						.getArriveDesc());
				message.what = 100;
				owner.uiHandler.sendMessage(message);
			}
			break;
		case -6:
			message.what = -6;
			message.obj = owner.repaymentResult.getSecond();
			owner.uiHandler.sendMessage(message);
			break;
		default:
			message.what = 0;
			message.obj = owner.repaymentResult.getSecond();
			owner.uiHandler.sendMessage(message);
			break;
		}
	}

}
