package com.prilalix.capture;

/**
 * "完成"按钮：在后台线程合成、压缩结果图片并带结果关闭界面。
 */
class FinishThread extends Thread {
	final CaptureActivity owner;

	FinishThread(CaptureActivity captureActivity) {
		owner = captureActivity;
	}

	@Override
	public void run() {
		owner.encodeResult();
	}
}
