/*
 * Handles the key-download reply for a swiped card. On status 1 it saves the returned key pair
 * under the request number and asks the driver for the card number from the view's trackData. It
 * then shows the number masked through message 36, runs the device and card checks, and reports
 * completion to the swipe listener. Any other status clears the first-brush flag and posts message
 * 32 with the server message.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Message;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.downloadkey.DownloadKeyInfo;
import com.prilalix.qdpayplugin.downloadkey.DownloadKeyTask;
import com.prilalix.qdpayplugin.util.PayUtils;

class CardNumberCallback implements ResponseListener {

	final SwipeView view;

	CardNumberCallback(SwipeView swipeview) {
		super();
		view = swipeview;
	}

	@Override
	public void onResponse(Response result) {
		DownloadKeyTask task = (DownloadKeyTask) result;
		DownloadKeyInfo info = (DownloadKeyInfo) task.getResult();

		String statusCode = info.getStatusCode();
		String resmsg = info.getMessage();
		Message uirsg = null;

		final String userReqNo = info.getUserReqNo();
		final String publicKey = info.getPublicKey();
		final String privateKey = info.getPrivateKey();

		// The status must be a numeric string; a null or non-numeric value throws
		// NumberFormatException.
		switch (Integer.parseInt(statusCode)) {
		case 1: // 下载密钥成功

			PayUtils.logTagged(SwipeView.TAG, "publicKey received for:" + userReqNo);

			PayUtils.saveNumSecretKey(userReqNo, publicKey,
					privateKey);

			String cardNumber = view.driveDevice.qdadx.getCardNumber(
					view.trackData, publicKey, privateKey);
			// A null or empty card number posts message 3 (dismiss progress, query status again)
			// and reports nothing to the listener.
			if (cardNumber == null || "".equals(cardNumber)) {
				view.handler.sendEmptyMessage(3);
				return;
			}

			PayUtils.logDeviceStyle("联网获取银行卡号：" + PayUtils.maskCardNo(cardNumber, 6, 4));
			uirsg = new Message();
			uirsg.obj = cardNumber;
			uirsg.what = 36;

			// The masked number is displayed before the checks run, so a rejected card is still
			// shown while its -20 alert appears.
			view.handler.sendMessage(uirsg);
			// 检测是否在初始条件中
			if (view.checkEqNumber(view.serialNumber) || view.checkBankCard(cardNumber)){
				return;
			}				
			
			
			if (view.swipeListener != null) {
				view.swipeListener.onComplete(cardNumber, view.serialNumber, "O",
						publicKey, privateKey, view.trackData);
			}

			break;

		default: // 出错
			uirsg = new Message();
			uirsg.obj = resmsg;
			uirsg.what = 32;
			PayUtils.logDeviceStyle("resmsg:" + resmsg);
			view.driveDevice.setFirstBrush(false);
			view.handler.sendMessage(uirsg);

			break;
		}
	}
}
