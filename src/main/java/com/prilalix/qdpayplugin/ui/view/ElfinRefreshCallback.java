/*
 * Alert-dismissal callback that posts message 3, so SwipeHandler dismisses progress and calls
 * getAdxStatus again.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class ElfinRefreshCallback implements DoneCallback {
	final SwipeHandler handler;

	ElfinRefreshCallback(SwipeHandler swipehandler) {
		super();
		handler = swipehandler;
	}

	@Override
	public void onDone() {
		handler.view.handler.sendEmptyMessage(3);
	}
}
