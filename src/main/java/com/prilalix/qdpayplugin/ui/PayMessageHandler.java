/*
 * Main-looper handler that runs the queued UI work of PayDialogHelper. 3000 shows or updates the
 * shared progress dialog with the String in obj, and 3001 closes it and resets it to null so the
 * next 3000 creates a new one. 3002 and 3003 show the two JSON alert layouts, and other codes are
 * ignored.
 */
package com.prilalix.qdpayplugin.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

	class PayMessageHandler extends Handler {

		final PayDialogHelper owner;
		PayMessageHandler(PayDialogHelper owner, Looper mainLooper) {
			super(mainLooper);
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 3000:
					String msgtip = (String)msg.obj;
					owner.showProgressDialog(owner.activity, msgtip);
					break;
				case 3001:
					if(PayDialogHelper.progressDialog != null) {
						PayDialogHelper.progressDialog.dismiss();
						PayDialogHelper.progressDialog = null;
					}
					break;
				case 3002:
					owner.showJsonAlert(owner.activity, msg.obj);
					break;
				case 3003:
					owner.showJsonAlertV2(owner.activity, msg.obj);
					break;
			}
			
		}
		
	}
