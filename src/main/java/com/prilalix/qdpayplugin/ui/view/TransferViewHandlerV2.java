package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the owner's steps on the main thread. Message codes with no case are ignored.
 */
class TransferViewHandlerV2 extends Handler {
	
	TransferViewV2  owner;

	TransferViewHandlerV2(TransferViewV2 owner, Looper mainLooper) {
		super(mainLooper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200: // ask question
			owner.parseAnswer();
			break;
		case 201: // finished question, refresh verify
			owner.startTransfer();
			break;
		case 3: // stop, query ADX status
			QDDrveSo.getInstance(owner.activity2).getAdxStatus();

			break;

		// Reached only from response code 1.
		case 11: // verify ok, resume to make transfer
			owner.resumeTransfer();
			break;
		}
	}

}
