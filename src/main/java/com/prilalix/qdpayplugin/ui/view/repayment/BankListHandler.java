/*
 * Runs the bank-list page's steps on the main thread, keyed by message code. Code 0 shows obj as a
 * simple alert, 99 opens the bank-name page, 100 opens the confirmation page and 102 starts the
 * card-info query. Other codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BankListHandler extends Handler
{
  final BankListView owner;
  
  BankListHandler(BankListView paramBankListView, Looper paramLooper)
  {
    super(paramLooper);
    this.owner = paramBankListView;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      // Code 0 messages must carry a non-null obj, since toString is called on it.
      String str = paramMessage.obj.toString();
      this.owner.showSimpleAlert(str, null);
      break;
    case 99:
    	BankMessageView localBankMessageView = new BankMessageView(this.owner.activity, this.owner.controller);
    	localBankMessageView.setRepayInfo(this.owner.repayInfo);
      this.owner.controller.pushPage(localBankMessageView);
      break;
    case 100:
		RepayConfirmView repayConfirmView = new RepayConfirmView(
				this.owner.activity, this.owner.controller);
		repayConfirmView.setRepayInfo(this.owner.repayInfo);
		this.owner.controller.pushPage(repayConfirmView);
		break;
    case 102://发起金额校验查询请求
    	this.owner.queryCardInfo();
		break;
    default:
    break;
    }
  }
}
