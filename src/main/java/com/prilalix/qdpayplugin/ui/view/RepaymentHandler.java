package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RepaymentHandler extends Handler {
	final RepaymentView view;
	RepaymentHandler(RepaymentView view, Looper looper){
		super(looper);
		this.view = view;
	}
    @Override
	public void handleMessage(Message msg) {
		// 3 runs the driver status check, 11 resubmits, 200 parses the current question, 201
		// submits verification again; other codes are ignored.
		switch (msg.what) {
		case 3:
			QDDrveSo.getInstance(view.activity2).getAdxStatus();
			break;
		case 11:
			view.resubmit();
			break;
		case 200:
			view.parseAnswer();
			break;
		case 201:
			view.submit();
			break;
		default:
			break;
		}
	}}
