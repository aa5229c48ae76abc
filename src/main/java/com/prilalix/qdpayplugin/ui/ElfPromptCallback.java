/*
 * onStart forwards to the listener of the ElfSelectView behind the prompt listener, calling its
 * onConnect; onStop does nothing.
 */
package com.prilalix.qdpayplugin.ui;

import com.prilalix.qdpayplugin.ui.listener.StartStopCallback;

class ElfPromptCallback implements StartStopCallback {

	final ElfPromptListener owner;

	ElfPromptCallback(ElfPromptListener elfplsnr) {
		owner = elfplsnr;
	}

	@Override
	public void onStart() {
		// Two owner steps lead back to the select view, and nothing happens while its listener is
		// unset.
		if (owner.owner.listener != null) {
			owner.owner.listener.onConnect();
		}
	}

	@Override
	public void onStop() {

	}

}
