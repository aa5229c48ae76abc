package com.prilalix.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 截取窗口上的遮罩图（布局 cut_window1/cut_window2 的 imageView1），点击即拍照。
 * 窗口显示出来时通知 RestartListener 开始预览。
 */
public class QDCaptureImageView extends ImageView {
	private RestartListener restartListener;

	public QDCaptureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRestartListener(RestartListener listener) {
		restartListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (restartListener != null) {
			restartListener.onRestartPreview();
		}
	}
}
