/*
 * Runs on the main looper and turns error messages posted by onResult into UI. The ErrorInfo
 * arrives in obj and the text to show arrives under the "errorDesc" bundle key.
 */
package com.prilalix.qdpayplugin.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.net.ErrorInfo;

	class ErrorMessageHandler extends Handler {

		final PayDialogHelper owner;
		ErrorMessageHandler(PayDialogHelper owner, Looper mainLooper) {
			super(mainLooper);
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message msg) {
			ErrorInfo err = (ErrorInfo)msg.obj;
			String errTips = msg.getData().getString("errorDesc");
			// Only -101 goes to onTimeout; -102, -200 and every other code go to onConnError.
			switch(msg.what) {
				case -102:
					owner.onConnError(err, errTips);
					break;
				case -200:
					owner.onConnError(err, errTips);
					break;
				case -101:
					owner.onTimeout(err, errTips);
					break;
				default:
					owner.onConnError(err, errTips);
					break;
			}
			
		}
		
	}
