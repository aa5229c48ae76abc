/*
 * Click handler that reports a failed bank card check to the host activity, passing its stored
 * code with an empty message.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BankVerifyFailListener implements View.OnClickListener
{
	final TransactionResultPage owner;
	final int code;

	BankVerifyFailListener(TransactionResultPage o, int c)
	{
		owner = o;
		code = c;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.sendCardResult(code, "银行卡校验失败", "");
	}
}
