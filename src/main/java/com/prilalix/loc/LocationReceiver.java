/*
 * Receives Baidu location callbacks for a QDlocation: the first fix is stored on the owner and the
 * client is stopped, so one fix ends the request. POI callbacks are ignored.
 */
package com.prilalix.loc;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 接收定位数据
 */
class LocationReceiver implements BDLocationListener {
	final QDlocation owner;

	LocationReceiver(QDlocation qdLocation) {
		owner = qdLocation;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		owner.bdlocation = location;
		owner.stopBaiduLocation();
	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}
}
