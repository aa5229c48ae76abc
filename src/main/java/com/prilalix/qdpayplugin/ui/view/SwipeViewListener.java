/*
 * Handles the device selector's events. onConnect wipes all stored devices. onInfo switches the
 * view and driver to the chosen number. onFail adds the given number to the selector. Whenever a
 * number's driver type is -1, updateDriver runs instead.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.QueryResultListener;
import com.prilalix.qdpayplugin.util.PayUtils;

class SwipeViewListener implements QueryResultListener {
	final SwipeView view;

	SwipeViewListener(SwipeView swipeview) {
		super();
		view = swipeview;
	}

	@Override
	public void onConnect() {
		view.clearUsedElfin();
	}

	@Override
	public void onInfo(String num) {
		// Resetting first-brush makes SwipeHandler codes 2 and 4 show the status with true on the
		// next report.
		view.driveDevice.setFirstBrush(true);
		view.serialNumber = num;
		view.elfinNum = view.serialNumber;
		PayUtils.logDeviceStyle("getElfin:" + view.serialNumber);
		int type = PayUtils.resolveDriverType(view.serialNumber,
				view.database);
		if (type != -1) {

			int style = PayUtils.resolveEqStyle(view.serialNumber,
					view.database);
			view.getApp().setEqstyle(style);

			view.adxType = type;
			view.activity4.setDeviceNumber(view.serialNumber);

			view.driveDevice.setElfinNum(view.serialNumber);
			view.driveDevice.setCurrentAdxType(view.adxType);
			PayUtils.logTagged(SwipeView.TAG, "当前选择的设备编号 :" + view.serialNumber
					+ "类型：" + view.adxType);
			PayUtils.logTagged(SwipeView.TAG, "当前设备插拔状态 :"
					+ view.driveDevice.getHandsetPlugState());
			// Plug state 1 posts code 3, so the status is queried for the new device at once.
			if (view.driveDevice.getHandsetPlugState() == 1) {
				view.handler.sendEmptyMessage(3);
			}
		} else {
			view.updateDriver();
		}
	}

	@Override
	public void onFail(String num) {
		PayUtils.logDeviceStyle("添加的小精灵编号" + num);
		// elfinNum is set even for an unknown type, so the later code 34 selectDevice call uses
		// this number.
		view.elfinNum = num;
		int type = PayUtils.resolveDriverType(num,
				view.database);
		if (type != -1) {
			view.elfinSelector.addElf(num);
		} else {
			view.updateDriver();
		}
	}
}
