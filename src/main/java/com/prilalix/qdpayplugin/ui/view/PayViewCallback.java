package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.form.Credentials;

/**
 * 用户输入及行为回调接口。
 */
public interface PayViewCallback {
	void onConsumeSuccess(Credentials pinData);
	
	/**
	 * onBalanceSuccess alone receives plain strings; every other callback is passed a Credentials object.
	 */
	void onBalanceSuccess(String cardNumber, String balance, String remark);

	void onPayFailed(Credentials card);

	void onResultUnknown(Credentials card);

	void onBankVerifyOk(Credentials card);

	void onBankVerifyFailed(Credentials card);

	void onBalanceFailed(Credentials card);

	void onProcessing(Credentials card);
}
