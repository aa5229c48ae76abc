package com.prilalix.capture;

/**
 * 自动对焦看门狗：camera.autoFocus 之后启动，限定时间内没有 onAutoFocus 回调时，
 * 取消对焦并按对焦成功继续拍照。
 */
class FocusWaitTask implements Runnable {
	/** 对焦等待时限（毫秒） */
	private static final long FOCUS_TIMEOUT = 3000;
	final CaptureActivity owner;

	FocusWaitTask(CaptureActivity captureActivity) {
		owner = captureActivity;
		// 每次对焦请求重新等待回调（在 UI 线程上，回调到达之前）
		owner.autoFocusDone = false;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			try {
				owner.lock.wait(FOCUS_TIMEOUT);
			} catch (InterruptedException e) {
				return;
			}
		}
		owner.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!owner.autoFocusDone && owner.camera != null) {
					owner.camera.cancelAutoFocus();
					owner.onAutoFocus(true, owner.camera);
				}
			}
		});
	}
}
