package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BalanceHandler extends Handler {
	final BalanceView2 view;
	BalanceHandler(BalanceView2 view, Looper looper){
		super(looper);
		this.view = view;
	}
    @Override
	public void handleMessage(Message msg) {
		// 3 status check, 11 resubmit, 200 parse current question, 201 submit again; other codes
		// are ignored.
		switch (msg.what) {
		case 3:
			QDDrveSo.getInstance(view.activity2).getAdxStatus();
			break;
		case 11:
			view.resubmit();
			break;
		case 200:// 获得答案
			view.parseAnswer();
			break;
		case 201:
			view.submit();
			break;
		default:
			break;
		}
	}}
