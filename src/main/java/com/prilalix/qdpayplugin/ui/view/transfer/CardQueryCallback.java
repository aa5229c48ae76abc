/*
 * Handles the card-info response to queryCardInfo. It stores the parsed result on the view and
 * closes the progress dialog. It then turns the status into a message code for the view's
 * uiHandler, which shows an alert or pushes the next page.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.cardinfo.CardInfoResult;
import com.prilalix.qdpayplugin.cardinfo.CardInfoTask;

class CardQueryCallback implements ResponseListener {

	final TransferView2 view;

	CardQueryCallback(TransferView2 view2) {
		this.view = view2;
	}

	@Override
	public void onResponse(Response resp) {
		// Kept on the view so later steps can read the full result; the response is cast to
		// CardInfoTask to reach it.
		view.queryResponse = (CardInfoResult) ((CardInfoTask) resp)
				.getResult();
		// The first field holds the status code that picks the branch below.
		int retVal = Integer.parseInt(view.queryResponse.getFirst());
		Message msg = new Message();

		// Closed before any branch, so every outcome leaves the progress dialog closed.
		view.dismissProgress();

		switch (retVal) {
		// The handler shows this text in an alert, and dismissing that alert cancels the whole
		// transfer with result -3.
		case -6:
			msg.what = -6;
			msg.obj = view.queryResponse.getSecond();

			view.uiHandler.sendMessage(msg);

			break;

		case 1:
			// A missing card type or type "2" is rejected with an alert, and transferInfo is left
			// unchanged.
			if (view.queryResponse.getCardType() == null
					|| "2".equals(view.queryResponse.getCardType())) {
				msg.what = 0;
				msg.obj = "仅支持向借记卡转账!";

				view.uiHandler.sendMessage(msg);

			} else if (view.queryResponse.getBankCardName() == null
					|| ""
							.equals(view.queryResponse.getBankCardName())) {
				// No bank name was returned, so fee, amounts and arrival text are copied but
				// payeeBankName keeps its old value, and code 99 opens BankMessageView.
				view.transferInfo.setFee(view.queryResponse
						.getHandlingMoney());
				view.transferInfo.setPayMoney(view.queryResponse.getPayMoney());
				view.transferInfo.setAmount(view.queryResponse.getMoney());
				view.transferInfo.setArriveDesc(view.queryResponse
						.getArriveDesc());

				msg.what = 99;

				view.uiHandler.sendMessage(msg);

			} else {
				// The bank name is known, so every value is copied and code 100 opens the
				// confirmation page directly.
				view.transferInfo.setPayeeBankName(view.queryResponse
						.getBankCardName());
				view.transferInfo.setFee(view.queryResponse
						.getHandlingMoney());
				view.transferInfo.setPayMoney(view.queryResponse.getPayMoney());
				view.transferInfo.setAmount(view.queryResponse.getMoney());
				view.transferInfo.setArriveDesc(view.queryResponse
						.getArriveDesc());

				msg.what = 100;

				view.uiHandler.sendMessage(msg);

			}

			break;

		default:
			// Any other status shows the server's second field as a plain alert.
			msg.what = 0;
			msg.obj = view.queryResponse.getSecond();

			view.uiHandler.sendMessage(msg);

			break;

		}

	}

}
