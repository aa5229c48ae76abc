/*
 * Handles the bank-name page's messages on the main thread. Code 0 shows obj as an alert and code
 * 100 pushes a RepayConfirmView with the owner's repayInfo. Other codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BankMessageHandler extends Handler {
	final BankMessageView owner;

	BankMessageHandler(BankMessageView paramSubmitView, Looper paramLooper) {
		super(paramLooper);
		this.owner = paramSubmitView;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {

		case 0:
			String reStr;
			reStr = paramMessage.obj.toString();
			this.owner.showSimpleAlert(reStr, null);
			break;
		case 100:
			// 进入下一个流程
			RepayConfirmView repayConfrimView = new RepayConfirmView(this.owner.activity,
					this.owner.controller);
			// The same form object is handed on, so the bank name set on the previous page carries
			// over.
			repayConfrimView.setRepayInfo(owner.repayInfo);
			this.owner.controller.pushPage(repayConfrimView);
			break;
		default:
			break;
		}
	}
}
