/*
 * Click handler that reports a successful card check: it sends its stored code, a fixed success
 * title and its stored message, which showBankResult fills with the card number.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final TransactionResultPage owner;
	final int code;
	final String message;

	RetryClickListener(TransactionResultPage o, int c, String m)
	{
		owner = o;
		code = c;
		message = m;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.sendCardResult(code, "银行卡校验成功", message);
	}
}
