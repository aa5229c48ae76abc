/*
 * Click handler for the device-number submit button. When deviceNumberText holds text, it destroys
 * the reader and sends that text to the activity with "1" and an empty second argument. Empty text
 * does nothing.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.qdpayplugin.QDPayPluginActivity;

class SubmitClickListener  implements  View.OnClickListener { 
	final  DeviceNumberView deviceView;
	final QDPayPluginActivity  activity;

	SubmitClickListener(DeviceNumberView deviceView, QDPayPluginActivity activity) {
		this.deviceView = deviceView;
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {//确定按钮 
		// The local holds the device-number TextView's text, not the button's label.
		String btnText = deviceView.deviceNumberText.getText().toString();
		if(!"".equals(btnText)){
			QDDrveSo.getInstance(activity).onDestroy();
			activity.sendDeviceNumber("1", "",
					btnText);
			}
	}

}
