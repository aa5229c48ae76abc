/*
 * Click handler that reports a failed balance query to the activity with code -1 and empty card
 * and balance fields.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class QueryFailClickListener implements View.OnClickListener
{
	final TransactionResultPage owner;

	QueryFailClickListener(TransactionResultPage owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.sendBalanceResult(-1, "查询失败", "", "");
	}
}
