package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.receiver.HeadsetListener;
import com.prilalix.qdpayplugin.util.PayUtils;

class DrveSoHeadsetListener implements HeadsetListener {
	final QDDrveSo driver;
	DrveSoHeadsetListener(QDDrveSo driver){
		this.driver = driver;
	}
	@Override
	public void onHeadsetStateChanged(final int headsetState) {
		PayUtils.logDeviceStyle("耳机监听状态：" + headsetState);
		// A positive state marks plugged, and only state 2 sets earphone state 2, so state 1
		// leaves it as it was. Zero or less clears both.
		if (headsetState > 0) {
			driver.handsetPlugState = 1;
			if (headsetState == 2) {
				driver.handsetEarphoneState = 2;
			}
		} else {
			driver.handsetEarphoneState = 0;
			driver.handsetPlugState = 0;
		}
		driver.handsetPlug(headsetState);
	}
}
