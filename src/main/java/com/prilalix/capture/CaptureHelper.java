package com.prilalix.capture;

import android.media.MediaActionSound;
import android.os.Build;

/**
 * 拍照辅助：从预览帧取图时系统不会发出快门声（takePicture 才有），由此补上快门声。
 * SDK 16 以下没有 MediaActionSound，create 返回 null。
 */
class CaptureHelper {
	private final MediaActionSound shutterSound;

	private CaptureHelper(MediaActionSound sound) {
		shutterSound = sound;
	}

	static CaptureHelper create(CaptureActivity activity) {
		if (Build.VERSION.SDK_INT < 16) {
			return null;
		}
		MediaActionSound sound = new MediaActionSound();
		sound.load(MediaActionSound.SHUTTER_CLICK);
		return new CaptureHelper(sound);
	}

	/** 预览帧已取作照片 */
	void onCaptured() {
		shutterSound.play(MediaActionSound.SHUTTER_CLICK);
	}
}
