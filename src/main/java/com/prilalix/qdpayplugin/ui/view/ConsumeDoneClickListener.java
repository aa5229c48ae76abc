/*
 * Click handler for the finished-payment button: it sends its stored code, message and amount to
 * the activity's pay result, along with the order ID read from the owner's consumeBean at click
 * time.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class ConsumeDoneClickListener implements View.OnClickListener
{
	final TransactionResultPage owner;
	final int code;
	final String message;
	final float amount;

	ConsumeDoneClickListener(TransactionResultPage o, int c, String m, float a)
	{
		owner = o;
		code = c;
		message = m;
		amount = a;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.sendPayResult(code, message, amount,
				owner.consumeBean.getAppOrderId());
	}
}
