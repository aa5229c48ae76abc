/*
 * Alert-dismissal callback: when the alert closes, it calls stopAdxThread on the owning
 * SwipeView's driveDevice.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class AdxStopCallback implements DoneCallback {
	final SwipeHandler handler;

	AdxStopCallback(SwipeHandler swipehandler) {
		super();
		handler = swipehandler;
	}

	@Override
	public void onDone() {
		handler.view.driveDevice.stopAdxThread();
	}
}
