package com.prilalix.capture;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器：根据重力方向更新 CaptureActivity.defaultOrientation（哪一边朝上）。
 */
class SensorListener implements SensorEventListener {
	/** x、y 都小于此值（倾斜不足 30 度，如平放）时方向保持不变 */
	private static final float MIN_TILT = SensorManager.GRAVITY_EARTH / 2;
	final CaptureActivity owner;

	SensorListener(CaptureActivity captureActivity) {
		owner = captureActivity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1];
		if (Math.abs(x) < MIN_TILT && Math.abs(y) < MIN_TILT) {
			return;
		}
		if (Math.abs(x) > Math.abs(y)) {
			// 右边朝上时 x 为正
			owner.defaultOrientation = x > 0 ? Orientation.RIGHT : Orientation.LEFT;
		} else {
			owner.defaultOrientation = y > 0 ? Orientation.UPPER : Orientation.LOWER;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
