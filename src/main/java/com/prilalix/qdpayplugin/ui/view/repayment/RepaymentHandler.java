/*
 * Runs on the looper it is given (the main looper in RepaymentView) and turns integer message
 * codes into UI actions. Those actions are pushing the saved-card list, bank-info page or confirm
 * page, starting the network request, or showing alerts. All pushed pages share the view's single
 * form object.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RepaymentHandler extends Handler {

	final RepaymentView owner;
	
	RepaymentHandler(RepaymentView owner, Looper looper){
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 201:
			// Code 201 is only sent after loadCardList has filled both cards and cardLabels.
			BankListView bankListView = new BankListView(
					owner.activity, owner.controller);
			bankListView.showBankList(owner.cardLabels);
			bankListView.setBankList(owner.cards);
			owner.controller.pushPage(bankListView);
			break;
		case -201:
			owner.showSimpleAlert("没有常用列表", null);
			break;
		case 99:
			// Code 99 is sent when the result has no bank card name and code 100 when it has one.
			// Both pages receive the same form.
			BankMessageView bankMessageView = new BankMessageView(
					owner.activity, owner.controller);
			bankMessageView.setRepayInfo(owner.form);
			owner.controller.pushPage(bankMessageView);
			break;
		case 100:
			RepayConfirmView rcv = new RepayConfirmView(
					owner.activity, owner.controller);
			rcv.setRepayInfo(owner.form);
			owner.controller.pushPage(rcv);
			break;
		case 102:
			owner.requestRepayment();
			break;
		case 0:
			// Codes 0 and -6 expect message.obj to be set, because toString is called on it.
			String tmp = message.obj.toString();
			owner.showSimpleAlert(tmp, null);
			break;
		case -6:
			String message6 = message.obj.toString();
			// For -6, CancelCallback reports cancellation once the alert is done.
			owner.showSimpleAlert(message6, new CancelCallback(this));
			break;
		}
	}

}
