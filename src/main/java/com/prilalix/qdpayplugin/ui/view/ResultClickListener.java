/*
 * Click handler that sends its stored code, title and message to the activity's card result;
 * showBankResult uses it for code -1, with the card number as the message.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class ResultClickListener implements View.OnClickListener
{
	final TransactionResultPage owner;
	final int code;
	final String title;
	final String message;

	ResultClickListener(TransactionResultPage o, int c, String t, String m)
	{
		owner = o;
		code = c;
		title = t;
		message = m;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.sendCardResult(code, title, message);
	}
}
