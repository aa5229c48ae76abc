package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.form.Credentials;

/**
 * 用户输入及行为回调接口。
 */
public interface PayViewCallback {
	void onConfirm(Credentials pinData);
	
	/**
	 * onInput alone receives plain strings; every other callback is passed a Credentials object.
	 */
	void onInput(String pinData, String rf, String type);

	void onCancel(Credentials card);

	void onBack(Credentials card);

	void onSuccess(Credentials card);

	void onFailure(Credentials card);

	void onTimeout(Credentials card);

	void onRefresh(Credentials card);
}
