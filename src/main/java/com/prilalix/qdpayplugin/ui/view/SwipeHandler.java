/*
 * Main-looper Handler that turns numeric codes from SwipeView, its callbacks and the driver into
 * UI actions: status display, alerts, progress dialogs and driver thread start and stop. Codes 36,
 * 32 and -20 carry a String in obj; the others use only what. The alert callbacks created here
 * post code 3 back to this handler, which forms a retry loop that queries the device status again
 * after each dismissed error.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.qdpayplugin.receiver.PhoneStatReceiver;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.StringRes;

class SwipeHandler extends Handler {
	final SwipeView view;

	SwipeHandler(SwipeView swipeview, Looper looper) {
		super(looper);
		view = swipeview;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case -1:  
			view.dismissProgress();
			view.statusView.showResultStatus(false, 0);
			break;
			
		case -20:
			// SwipeView and its callbacks set obj for -20; a null obj would throw here.
			String bankcardmsg = msg.obj.toString();
			view.showSimpleAlert(bankcardmsg, new ElfinRetryCallback(this));
			break;
			
		case -21: 
		
			view.dismissProgress();
			view.showSimpleAlert("无法对应驱动", new AdxStopCallback(this));
			
			
			break;
		case 0:
			PayUtils.logTagged(SwipeView.TAG, "请插入设备");
			view.statusView.showResultStatus(false, msg.what);
			break;
		case 1:
			PayUtils.logTagged(SwipeView.TAG, "正在检测设备...");
			view.statusView.showResultStatus(false, msg.what);
			break;
		case 2:
			PayUtils.logDeviceStyle("小精灵检测正常请匀速刷卡" + view.driveDevice.isOnReceiveData());
			
			// On the first swipe the status is shown with true. Afterwards it is true only while
			// isOnReceiveData is false. Either way the driver thread is then started.
			if (view.driveDevice.isFirstBrush()) {
				view.statusView.showResultStatus(true, msg.what);
			} else {
				if (view.driveDevice.isOnReceiveData()) {
					view.statusView.showResultStatus(false, msg.what);
				} else {
					view.statusView.showResultStatus(true, msg.what);
				}
			}
			view.driveDevice.startAdxThread();
			break;
		case 3:
			view.dismissProgress();
            view.driveDevice.getAdxStatus();
			break;
		case 4:
			if (view.driveDevice.isFirstBrush()) {
				view.statusView.showResultStatus(true, msg.what);
			} else {
				if (view.driveDevice.isOnReceiveData()) {
					view.statusView.showResultStatus(false, msg.what);
				} else {
					view.statusView.showResultStatus(true, msg.what);
				}
			}
			view.driveDevice.startAdxThread();
			break;

		case 14:
			PayDialogHelper helperread = view.viewStack.getPageStack()
					.peek();
			PayUtils.logDeviceStyle("当前界面22：" + helperread);
			// The waiting dialog appears only when the page on top of the stack is a
			// PluginBusinessView.
			if (helperread instanceof PluginBusinessView) {

				view.showWaiting(view.activity4, "提示", "正在处理，请稍候");
			}
			break;
		case 12:
			view.queryCardNumber();
			break;
		case 32:
			view.dismissProgress();
			// For code 32, obj may be null, so an empty alert text is used instead.
			String msgInfo = "";
			if (msg.obj != null) {
				msgInfo = (String) msg.obj;
			}
			view.showSimpleAlert(msgInfo, new ElfinRefreshCallback(this));

			break;

		case 13: 
			view.dismissProgress();
			PayDialogHelper helper = view.viewStack.getPageStack()
					.peek();
			PayUtils.logDeviceStyle("当前界面：" + helper);
			// 仅在刷卡相关界面提示
			if (helper instanceof PluginBusinessView) {

				// The dialog is skipped while PhoneStatReceiver.ringing is set, but the status
				// display is still updated.
				if (!PhoneStatReceiver.ringing) {
					String str1 = view.activity4
							.getResources()
							.getString(
									StringRes.getStringId(view.packageName, "qd_elfmsg7"));
					String str2 = view.activity4
							.getResources()
							.getString(
									StringRes.getStringId(view.packageName, "qd_elfmsg8"));
					
					view.showOkDialog(
							str1,
							str2,
							null);
				}
				view.statusView.showResultStatus(false, msg.what);
			}
			break;

		case 34:
			view.dismissProgress();
			view.selectDevice(view.elfinNum);
			// initADX runs only when isInitADX is false, so repeated selections do not initialise
			// the driver twice.
			if (!view.driveDevice.isInitADX()) {
				view.driveDevice.initADX();
			}
			break;
		case 35:
			view.dismissProgress();
			view.showSimpleAlert(view.resultBean.getMessage(), null);
			break;
		case 36:
			String cardNumber = (String) msg.obj;

			// Uses status code 2 (the same value case 2 passes) next to the number masked by
			// maskCardNo with 6 and 4.
			view.statusView.showResultStatus(true, 2);
			view.cardNumberView.setText(PayUtils.maskCardNo(cardNumber, 6, 4));
			break;
		case 33:
			view.cancelPending();
			break;

		}

	}

}
