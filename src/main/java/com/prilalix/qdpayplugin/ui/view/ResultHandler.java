/*
 * Main-thread handler that turns a transaction reply message into a new result page. It first
 * dismisses the owner's progress indicator, then builds a fresh TransactionResultPage and
 * dispatches on msg.what to the matching callback, whose msg.obj must be a Credentials.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.form.Credentials;
import com.prilalix.qdpayplugin.util.PayUtils;

class ResultHandler extends Handler
{
	final TransactionResultPage owner;

	ResultHandler(TransactionResultPage o, Looper l)
	{
		super(l);
		owner = o;
	}

	@Override
	public void handleMessage(Message msg)
	{
		owner.dismissProgress();

		TransactionResultPage resultPage = new TransactionResultPage(
				owner.activity, owner.controller);
		switch (msg.what)
		{
		// The success case pushes no result page here, because onConsumeSuccess pushes its own
		// success view.
		case 10000:
			PayUtils.logMessage("消费成功");
			resultPage.getCallback().onConsumeSuccess((Credentials) msg.obj);
			break;

		case 2:

			PayUtils.logMessage("消费失败");
			resultPage.getCallback().onPayFailed((Credentials) msg.obj);
			owner.controller.pushPage(resultPage);
			break;
		case 3:
			PayUtils.logMessage("结果未知");
			resultPage.getCallback().onProcessing((Credentials) msg.obj);
			resultPage.setCardNo(owner.cardNo);
			owner.controller.pushPage(resultPage);
			break;
		// Replaces the reply's second field so that the failure page shows the not-submitted
		// reason.
		case -3:
			((Credentials) msg.obj).setSecond("订单未提交成功！");
			resultPage.getCallback().onPayFailed((Credentials) msg.obj);
			owner.controller.pushPage(resultPage);
			break;
		// Any other code is ignored, though the progress indicator has already been dismissed.
		default:
			break;
		}
	}
}
