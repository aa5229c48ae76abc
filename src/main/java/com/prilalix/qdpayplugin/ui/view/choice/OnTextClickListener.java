package com.prilalix.qdpayplugin.ui.view.choice;

/**
 * 右侧按钮的单击监听器
 */
public interface OnTextClickListener {
	/**
	 * 单击
	 */
	void onTextClick();
}
