/*
 * Click handler that reports a failed balance query with code -3, the code showResultLayout uses
 * when the server answered -6.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class QueryFailRetryListener implements View.OnClickListener
{
	final TransactionResultPage owner;

	QueryFailRetryListener(TransactionResultPage owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.activity.sendBalanceResult(-3, "查询失败", "", "");
	}
}
