package com.prilalix.qdpayplugin;

import android.graphics.Bitmap;

/**
 * SignActivity closes the file and finishes only after onSigned returns.
 */
public interface SignatureListener {

	/**
	 * 通知签名完毕。签名以Bitmap的形式提供。
	 * @param bitmap 签名内容。
	 */
	public void onSigned(Bitmap bitmap);
}
