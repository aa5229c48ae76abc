package com.prilalix.capture;

/**
 * 预览重启监听：截取窗口显示出来时由 QDCaptureImageView 通知，重新开始相机预览。
 */
public interface RestartListener {
	void onRestartPreview();
}
