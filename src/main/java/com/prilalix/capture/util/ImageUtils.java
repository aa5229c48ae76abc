package com.prilalix.capture.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.util.List;

/**
 * 拍照用的图像工具。
 */
public class ImageUtils {

	/**
	 * 选择预览尺寸：预览图旋转 90 度后铺在屏幕上，所以预览宽对屏幕高、预览高对屏幕宽。
	 * 先在宽高比与屏幕相差不超过 0.1 的尺寸中取高度最接近屏幕宽的，没有则不论宽高比取高度最接近的。
	 */
	public static Camera.Size pickPreviewSize(Camera camera, int screenHeight,
			int screenWidth, Camera.Parameters params) {
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty()) {
			return params.getPreviewSize();
		}
		double ratio = (double) screenHeight / screenWidth;
		Camera.Size best = null;
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			if (Math.abs((double) size.width / size.height - ratio) <= 0.1
					&& Math.abs(size.height - screenWidth) < bestDiff) {
				best = size;
				bestDiff = Math.abs(size.height - screenWidth);
			}
		}
		if (best == null) {
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - screenWidth) < bestDiff) {
					best = size;
					bestDiff = Math.abs(size.height - screenWidth);
				}
			}
		}
		return best;
	}

	/**
	 * 先缩放到 width x height，再顺时针旋转 degrees 度（可为负数或大于 360）。
	 * 旋转 90/270 度时结果为 height x width。总是返回新图，调用者会回收 src。
	 */
	public static Bitmap rotateScale(int degrees, Bitmap src, int width,
			int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / src.getWidth(), (float) height
				/ src.getHeight());
		matrix.postRotate(degrees);
		Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
		if (result == src) { // 没有变化时 createBitmap 返回原图
			result = src.copy(src.getConfig(), true);
		}
		return result;
	}

	/**
	 * 屏幕居中的截取窗口 (cutW x cutH) 换算到图片坐标，返回 {x, y, w, h}。
	 */
	public static int[] computeRect(int screenW, int screenH, int bmpW,
			int bmpH, int cutW, int cutH) {
		float scaleX = (float) bmpW / screenW;
		float scaleY = (float) bmpH / screenH;
		return new int[] { (int) ((screenW - cutW) / 2 * scaleX),
				(int) ((screenH - cutH) / 2 * scaleY), (int) (cutW * scaleX),
				(int) (cutH * scaleY) };
	}
}
