/*
 * Used for -20 rejection alerts: on dismissal it posts message 3, so SwipeHandler clears progress
 * and calls getAdxStatus again.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class ElfinRetryCallback implements DoneCallback {
	final SwipeHandler handler;

	ElfinRetryCallback(SwipeHandler swipehandler) {
		super();
		handler = swipehandler;
	}

	@Override
	public void onDone() {
		handler.view.handler.sendEmptyMessage(3);
	}
}
