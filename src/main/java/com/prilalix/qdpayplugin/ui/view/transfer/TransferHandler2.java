/*
 * Runs on the main looper and turns codes posted by TransferView2 and CardQueryCallback into UI
 * actions: alerts, page pushes, re-showing the form, or starting the card query.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TransferHandler2 extends Handler {

	final TransferView2 view;
	TransferHandler2(TransferView2 view2,Looper main) {
		super(main);

		this.view = view2;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// Code 0 reads its alert text from obj, so every sender must set obj.
		case 0:
			view.showSimpleAlert(msg.obj.toString(), null);

			break;

		// Replaces whatever the controller's layout holds with the form's root view.
		case 30:
			view.controller.getLayout().removeAllViews();
			view.controller.getLayout().addView(view.rootView);

			break;

		case 99:
			BankMessageView v99 = new BankMessageView(view.activity,
					view.controller);
			v99.setBankInfo(view.transferInfo);

			view.controller.pushPage(v99);

			break;

		case 100:
			TransferConfirmView view2 = new TransferConfirmView(
					view.activity, view.controller);
			view2.setTransferInfo(view.transferInfo);

			view.controller.pushPage(view2);

			break;

		// Posted by checkAndSubmit once validation passes; the query starts here, on the main
		// thread, where its progress dialog is shown.
		case 102:

			view.queryCardInfo();

			break;

		case -201:
			view.showSimpleAlert("没有常用列表", null);

			break;

		// Relies on queryCards having filled cardList and cardNames before posting 201.
		case 201:
			TransferView tv = new TransferView(view.activity, view.controller);
			tv.setBankList(view.cardNames);
			tv.loadBankList(view.cardList);
			view.controller.pushPage(tv);

			break;

		// Dismissing this alert runs CancelTransferCallback, which ends the transfer.
		case -6:

			String msgTxt = msg.obj.toString();
			CancelTransferCallback back = new CancelTransferCallback(this);

			view.showSimpleAlert(msgTxt, back);

			break;

		}

	}
}
