/*
 * Turns the pad's gesture callbacks into entries in the signing activity's points list: each drag
 * adds one x, y pair, and each tap adds the marker pair -1, 0.
 */
package com.prilalix.qdpayplugin;

import com.prilalix.qdpayplugin.ui.GestureCallback;

class SignPointCollector implements GestureCallback {
	final SignActivity activity;

	SignPointCollector(SignActivity activity) {
		this.activity = activity;
	}

	/**
	 * 添加标记点(-1，0)
	 */
	@Override
	public void onTap() {
		activity.points.add(-1);
		activity.points.add(0);
	}

	/**
	 * 记录横坐标和纵坐标
	 */
	@Override
	public void onDrag(float x, float y) {
		// The cast drops the fraction, so 12.7 becomes 12.
		activity.points.add((int) x);
		activity.points.add((int) y);
	}

}
