/*
 * Click handler that reports a successful balance query with code 1; showResultLayout builds it
 * with the balance as cardNo and the card number as cardNoMessage, and they are passed on in that
 * order.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class QueryResultClickListener implements View.OnClickListener
{
	final TransactionResultPage owner;
	final String cardNo;
	final String cardNoMessage;

	QueryResultClickListener(TransactionResultPage o, String c, String m)
	{
		owner = o;
		cardNo = c;
		cardNoMessage = m;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.sendBalanceResult(1, "查询成功", cardNo, cardNoMessage);
	}
}
