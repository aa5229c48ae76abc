/*
 * Finishes a signature when the confirm button is pressed. With no points recorded it shows an
 * alert and stops. Otherwise it builds the final point data, stores the ring buffer and point data
 * on the application, saves a scaled 220 by 100 image, frees the pad's bitmap, and when a result
 * callback is set reads the image back from the app's files, passes it on and finishes the signing
 * screen.
 */
package com.prilalix.qdpayplugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.prilalix.qdpayplugin.util.resource.StringRes;

import java.io.FileInputStream;

class SaveSignClickListener implements View.OnClickListener {
	final SignActivity activity;

	SaveSignClickListener(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty point list means nothing was drawn or committed since the last clear, so no
		// signature data is built.
		if (activity.points.size() == 0) {
			QDPayPluginActivity.instance.getCurrentPage().showAlert(activity,
					activity.getResources().getString(StringRes.getStringId(activity.packageName,"qdsignview_msg1")),
					null);
			return;
		}
		activity.buildSignData();
		//将信息保存到Applicatin全局变量中
		activity.app.loopArray = activity.pointArray;
		// buildSignData has just filled signData and emptied points, so it must run before these
		// assignments.
		activity.app.finalSign = activity.signData;
		
		// 创建Bitmap用来保存图片
		activity.getPadView()
				.saveScaledImage(220, 100, activity.getPadView().getBitmap());// 临时保存
		// The bitmap is freed only after saveScaledImage has used it.
		activity.getPadView().recycleBitmap();
		// With no callback set the image is saved but the screen stays open. The back key is
		// blocked in SignActivity.
		if (activity.resultCallback != null) {
			try {
				// 保存后读取并使用图片
  		            FileInputStream fis =
 					activity.openFileInput("image.png");
				Bitmap image = BitmapFactory.decodeStream(fis);
				activity.resultCallback.onSigned(image);
				fis.close();

				// The activity is finished only after the callback returns without throwing. On an
				// exception the trace is printed and the screen stays open.
				SignActivity.instance.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
