/*
 * Runs a full-screen camera preview, lets the user trigger a capture by tapping, and returns the
 * picture as JPEG bytes in the result intent, together with a process rectangle and a sub-frame
 * count. The surface callbacks drive the camera lifecycle: surfaceCreated opens the camera,
 * surfaceChanged configures sizes through configureCamera and shows the popup overlay, and
 * surfaceDestroyed releases it. A tap calls requestFocus, and onAutoFocus then either calls
 * takePicture, which leads to onPictureTaken, or sets pendingCapture so that the next
 * onPreviewFrame converts that frame through handleCapture. Between captures, onPreviewFrame
 * samples frames into a FrameBuffer, and encodeResult later appends them to the main image via
 * composeSubFrames before finishWithResult delivers the intent. The click and preview-frame paths
 * share pendingCapture, readyForCapture, lastActionTime and the bitmaps, and both guard their
 * checks with synchronized(this).
 */
package com.prilalix.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prilalix.capture.util.FrameBuffer;
import com.prilalix.capture.util.ImageUtils;
import com.prilalix.mediarecorder.MediaRecorderActivity;
import com.prilalix.professional.tools.Constants;
import com.prilalix.professional.tools.resource.IdLookup;
import com.prilalix.professional.tools.resource.LayoutLookup;
import com.prilalix.qdpayplugin.util.PayUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera activity that captures a picture, optionally inside a cut window and
 * with buffered preview frames appended, and returns it as JPEG bytes.
 */
public class CaptureActivity extends Activity implements
		Camera.AutoFocusCallback, Camera.PictureCallback,
		Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener,
		RestartListener {
	protected Object lock = new Object();
	protected boolean autoFocusDone;

	/**
	 * Opened in surfaceCreated, then released and set to null in surfaceDestroyed.
	 * configureCamera, requestFocus, cancelCapture and the preview restarts all dereference it, so
	 * they depend on the surface being alive.
	 */
	Camera camera;
	/** 当前摄像机ID */
	private int currentCameraId = 0;
	/** 前置照相机ID */
	private int frontCameraId = -1;
	/**
	 * Set by detectCameras to the last camera index that is not front-facing. It stays 0 below API
	 * 9, where detectCameras does nothing.
	 */
	private int backCameraId;
	/** 是否有前置摄像头 */
	private boolean hasFrontCamera;

	/** Activity创建之后是否已经启动预览 */
	private boolean previewStarted = false;
	/** 最大聚焦重试次数 */
	private final int maxFocusRetries = 3;
	/** 捕获图像之时震动时长 */
	private final int vibrateMillis = 30;
	/**
	 * Passed to IdLookup and LayoutLookup, which resolve view ids and layouts by their names.
	 */
	private String packageName;

	/** 需要截图的范围 */
	private int[] processRect = new int[] { 0, 0, 0, 0 };

	/** 默认成像时方向（顺时针,0:顶1:右2：底3：左） */
	Orientation defaultOrientation = Orientation.UPPER;
	/** 根据传感器的变化, 当前成像方向（顺时针,0:顶1:右2：底3：左） */
	private Orientation currentOrientation = Orientation.UPPER;

	/** 摄像设备连接次数 */
	private int restartCount = 0;

	/**
	 * Current cut-window size in screen pixels. drawCutFrame overwrites it with the size it
	 * actually drew, and composeSubFrames passes it to ImageUtils.computeRect.
	 */
	private int cutWidth;
	private int cutHeight;
	/**
	 * Keep the intent's window size, so that switching back to the rear camera can restore it
	 * after the front camera changed cutWidth and cutHeight.
	 */
	private int cutWidthDefault = 0;
	private int cutHeightDefault = 0;

	/** 聚焦重试次数 */
	private int focusRetries;
	/** 获取预览的次数的计数， 用于确定拍照前系统是否真正的完成预览 */

	private long previewFrameCount;

	/** 拍照捕获标志位 */
	private boolean pendingCapture;

	/** 拍照或用户选定图像 */
	private Bitmap mainBitmap;
	/** 分割多张预览图片 start */
	/** 上次采样时间 */
	private long lastCaptureTime;
	/** 分割多帧图像的索引, 支持单帧截取，多帧截取 */
	private int[] subFrameIndex;

	/**
	 * Capacity of the FrameBuffer. Once it is full, processPreviewFrame recycles the oldest frame
	 * before adding a new one.
	 */
	private final int bufferSize = 10;
	/** 图像缓冲区,保存待要处理的图像 */
	private FrameBuffer frames;

	/** 采样间隔 */
	private int captureInterval;
	/** 截取图像高宽 */
	private int mainWidth, mainHeight;
	/**
	 * Target size of each buffered sub-frame. A zero in either value disables the buffer in
	 * readIntentParams.
	 */
	private int subWidth, subHeight;
	/**
	 * Number of frames composeSubFrames actually appended; it is sent as "sub_frame_num".
	 */
	private int subFrameCount;
	/** 分割多张预览图片 end */

	/** 截取窗口的遮罩图像 */
	private Bitmap cutBitmap;
	/** 待发送的截取图像 */
	private Bitmap resultBitmap;
	/**
	 * JPEG returned under "result_pic". onPictureTaken fills it in normal_hd mode and encodeResult
	 * fills it in the other modes; releaseBitmaps clears it.
	 */
	private byte[] resultBytes;
	private Bitmap subBitmap;

	/** 帮助类 */
	private CaptureHelper sensorHelper;
	/** 摄像机预览控件 */
	private SurfaceView previewView;
	private SurfaceHolder previewHolder;
	/** 截取图片或选定区域的窗口 */
	private PopupWindow cutPopup;

	/** 摄像头对准时，事实上可操作的宽高，UI. */
	private int screenWidth, screenHeight;
	/**
	 * Read from the "capture_mode" extra with no default. The values "cut", "normal" and
	 * "normal_hd" select the branches throughout the class.
	 */
	private String captureMode;
	/** 是否准备就绪，获取图片 */
	private boolean readyForCapture = false;
	/** 上次触碰拍摄的时间 */
	long lastActionTime = 0;

	/**
	 * Dispatches on view ids that IdLookup resolves at click time. The OK button, the overlay
	 * image and the tip text all start a capture. Finish, restart, switch-camera and back each
	 * have their own branch.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == IdLookup.getId(packageName, "btn_ok")
				|| v.getId() == IdLookup.getId(packageName, "imageView1")
				|| v.getId() == IdLookup.getId(packageName,
						"cut_window_textView2")) {
			// Capture requires at least two preview frames. In normal_hd no preview callback is
			// installed, so previewFrameCount stays 0 and that mode is let through by name
			// instead.
			if (previewFrameCount >= 2
					|| captureMode.equalsIgnoreCase("normal_hd")) {
				synchronized (this) {
					// readyForCapture is cleared under the lock, so repeated taps start at most
					// one focus. A tap within 2 seconds of the last accepted one still clears the
					// flag without focusing, and capture then waits for restartPreview or
					// onRestartPreview to set it again.
					if (readyForCapture) {
						readyForCapture = false;
						if (System.currentTimeMillis() - lastActionTime > 2 * 1000) {
							lastActionTime = System.currentTimeMillis();
							requestFocus();
						}
					}
				}
			}
		} else if (v.getId() == IdLookup.getId(packageName, "btn_finish")) {
			((Button) v).setEnabled(false);
			// The button is disabled first, so a second tap cannot start another FinishThread.
			new FinishThread(this).start();
		} else if (v.getId() == IdLookup.getId(packageName, "btn_restart")) {
			// restartPreview resets the panel and readyForCapture. The result image is then
			// cleared, and releaseBitmaps(false) drops mainBitmap, resultBitmap and resultBytes
			// while keeping the frame buffer and the mask.
			restartPreview();
			((ImageView) cutPopup.getContentView().findViewById(
					IdLookup.getId(packageName, "imageView2")))
					.setImageBitmap(null);
			((ImageView) cutPopup.getContentView().findViewById(
					IdLookup.getId(packageName, "imageView2")))
					.setBackgroundColor(Color.argb(0, 0, 0, 0));
			releaseBitmaps(false);
		} else if (v.getId() == IdLookup.getId(packageName,
				"btn_change_camera")) {
			if (hasFrontCamera) { // 注销之前的所有资源， 重新建立一个
				// The camera is fully torn down and reopened with the new id, in the same order
				// the surface lifecycle uses: release, open, configure, then start preview.
				surfaceDestroyed(previewHolder);
				if (currentCameraId == frontCameraId) {
					currentCameraId = backCameraId;
					cutWidth = cutWidthDefault;
					cutHeight = cutHeightDefault;

					if ("cut".equals(captureMode)) {
						updateCutPreview();
					} else {
						((ImageView) cutPopup.getContentView().findViewById(
								IdLookup.getId(packageName, "imageView2")))
								.setImageBitmap(null);
						((ImageView) cutPopup.getContentView().findViewById(
								IdLookup.getId(packageName, "imageView2")))
								.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				} else {
					currentCameraId = frontCameraId;
					// The front-camera window is the average of the screen width and the current
					// cut width, made square. For example, with screenWidth 720 and cutWidth 200
					// it becomes 460x460. drawCutFrame keeps it, because its shrink rule is
					// skipped for the front camera above API 8.
					cutWidth = (screenWidth + cutWidth) >> 1;
					cutHeight = cutWidth;
					if ("cut".equals(captureMode)) {
						updateCutPreview();
					} else {
						((ImageView) cutPopup.getContentView().findViewById(
								IdLookup.getId(packageName, "imageView2")))
								.setImageBitmap(null);
						((ImageView) cutPopup.getContentView().findViewById(
								IdLookup.getId(packageName, "imageView2")))
								.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				}
				surfaceCreated(previewHolder);
				configureCamera(previewHolder);
				camera.startPreview();
				if (currentCameraId == frontCameraId) {

				}
				releaseBitmaps(false);
				showResultPanel(false);
			}
		} else if (v.getId() == IdLookup
				.getId(packageName, "cut_button_back")) {
			// The back button only cancels once 5 seconds have passed since the last accepted
			// capture tap; earlier taps are ignored.
			if (System.currentTimeMillis() - lastActionTime >= 5000) {
				cancelCapture();
			}
		}
	}

	/**
	 * Shows the bitmap over a black background. Passing null clears the image but leaves the
	 * background black.
	 */
	private void showCutImage(Bitmap bitmap) {
		ImageView iv = (ImageView) cutPopup.getContentView().findViewById(
				IdLookup.getId(packageName, "imageView2"));
		iv.setBackgroundColor(Color.BLACK);
		iv.setImageBitmap(bitmap);
	}

	/**
	 * Draws the dimmed area around the cut window and its corner marks.
	 */
	private void drawCutFrame(Canvas canvas, Paint paint, boolean showTip) {
		// Paint the capture frame
		paint.setColor(0);
		canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
				paint);
		paint.setColor(android.graphics.Color.BLACK);
		// The window defaults to two thirds of the screen and takes the requested size only when
		// it is smaller in both directions. For example, on a 720x1280 screen a 200x200 request is
		// used as is.
		int cutW = (int) (screenWidth / 3.0 * 2), cutH = (int) (screenHeight / 3.0 * 2);
		if (cutWidth < screenWidth && cutHeight < screenHeight) {
			cutW = cutWidth;
			cutH = cutHeight;
		}

		// On the rear camera, or on any camera at API 8 and below, a window larger than half the
		// screen in both directions is cut to one third. For example, 600x700 on 720x1280 passes
		// the first check and then becomes 240x426.
		if ((currentCameraId != frontCameraId || Build.VERSION.SDK_INT <= 8)
				&& cutWidth > screenWidth / 2
				&& cutHeight > screenHeight / 2) {// 如果默认窗口过大，则缩小窗口

			cutW = screenWidth / 3;
			cutH = screenHeight / 3;
		}
		// The fields take the drawn size, so composeSubFrames computes processRect from the
		// visible window. Later calls also start from this size.
		cutWidth = cutW;
		cutHeight = cutH;

		// Four black bands surround the centered window, which stays transparent. With a 720x1280
		// screen and a 200x200 window, the top band ends at y=540, the left band at x=260, the
		// right band starts at x=460 and the bottom band at y=740.
		canvas.drawRect(new Rect(0, 0, screenWidth, (screenHeight - cutH) / 2),
				paint);
		canvas.drawRect(new Rect(0, (screenHeight - cutH) / 2,
				(screenWidth - cutW) / 2, (screenHeight - cutH) / 2 + cutH),
				paint);
		canvas.drawRect(new Rect((screenWidth - cutW) / 2 + cutW,
				(screenHeight - cutH) / 2, screenWidth,
				(screenHeight - cutH) / 2 + cutH), paint);
		canvas.drawRect(new Rect(0, (screenHeight - cutH) / 2 + cutH,
				screenWidth, screenHeight), paint);

		// Eight 2-pixel lines form two marks per corner, each one third of the window side long
		// and placed 2 pixels outside the window edge.
		paint.setColor(0xff65adf2);
		paint.setStrokeWidth(2);
		canvas.drawLine((screenWidth - cutW) / 2 - 2,
				(screenHeight - cutH) / 2 - 2,
				(screenWidth - cutW) / 2 + cutW / 3, (screenHeight - cutH) / 2
						- 2, paint);

		canvas.drawLine((screenWidth - cutW) / 2 - 2,
				(screenHeight - cutH) / 2 - 2, (screenWidth - cutW) / 2 - 2,
				(screenHeight - cutH) / 2 - 2 + cutH / 3, paint);

		canvas.drawLine((screenWidth - cutW) / 2 - 2,
				(screenHeight - cutH) / 2 + 2 + cutH, (screenWidth - cutW) / 2
						- 2 + cutW / 3, (screenHeight - cutH) / 2 + 2 + cutH,
				paint);

		canvas.drawLine((screenWidth - cutW) / 2 - 2,
				(screenHeight - cutH) / 2 + 2 + cutH, (screenWidth - cutW) / 2
						- 2, (screenHeight - cutH) / 2 + 2 + cutH - cutH / 3,
				paint);

		canvas.drawLine(screenWidth - (screenWidth - cutW) / 2 + 2,
				(screenHeight - cutH) / 2 - 2, screenWidth
						- (screenWidth - cutW) / 2 + 2 - cutW / 3,
				(screenHeight - cutH) / 2 - 2, paint);

		canvas.drawLine(screenWidth - (screenWidth - cutW) / 2 + 2,
				(screenHeight - cutH) / 2 - 2, screenWidth
						- (screenWidth - cutW) / 2 + 2, (screenHeight - cutH)
						/ 2 - 2 + cutH / 3, paint);

		canvas.drawLine(screenWidth - (screenWidth - cutW) / 2 + 2,
				(screenHeight - cutH) / 2 + cutH + 2, screenWidth
						- (screenWidth - cutW) / 2 + 2 - cutW / 3,
				(screenHeight - cutH) / 2 + cutH + 2, paint);

		canvas.drawLine(screenWidth - (screenWidth - cutW) / 2 + 2,
				(screenHeight - cutH) / 2 + cutH + 2, screenWidth
						- (screenWidth - cutW) / 2 + 2, (screenHeight - cutH)
						/ 2 + cutH + 2 - cutH / 3, paint);
	}

	/**
	 * Configure the camera preview and picture size, and resize the preview
	 * view to the preview aspect ratio.
	 * 
	 * @param holder
	 */
	private void configureCamera(SurfaceHolder holder) {

		Camera.Parameters params = camera.getParameters();
		// From API 8 the activity is portrait, so the preview display is rotated 90 degrees.
		if (Build.VERSION.SDK_INT >= 8) {
			camera.setDisplayOrientation(90);
			params.set("orientation", "landscape");
		}

		// Set preview size
		Camera.Size previewsize = ImageUtils.pickPreviewSize(camera,
				screenHeight, screenWidth, params);
		// The preview size is chosen from the screen size, passed height first. Below API 8 the
		// activity is landscape, so the chosen width and height are swapped when set.
		int pWidth = previewsize.width, pHeight = previewsize.height;
		if (Build.VERSION.SDK_INT >= 8) {
			params.setPreviewSize(pWidth, pHeight);
		} else {
			params.setPreviewSize(pHeight, pWidth);
		}
		// The picture size is cached under "mCamera_width" and "mCamera_height", and a zero in
		// either means it is unknown. When pickPictureSize accepts nothing it returns {0, 0},
		// nothing is saved, and probing repeats on the next configure.
		if (Constants.getSavedLong(this, "mCamera_width", 0L).longValue() == 0L
				|| Constants.getSavedLong(this, "mCamera_height", 0L).longValue() == 0L) {

			int[] size = pickPictureSize(params.getSupportedPictureSizes(),
					params);
			if (size[0] != 0) {
				params.setPictureSize(size[0], size[1]);
				Constants.saveLong(this, "mCamera_width", size[0]);
				Constants.saveLong(this, "mCamera_height", size[1]);
			}
		} else {
			params.setPictureSize(
					(int) Constants.getSavedLong(this, "mCamera_width", 0L).longValue(),
					(int) Constants.getSavedLong(this, "mCamera_height", 0L).longValue());
		}

		try {
			// normal_hd installs no preview callback, so its captures always go through
			// takePicture.
			if (!"normal_hd".equalsIgnoreCase(captureMode)) {
				camera.setPreviewCallback(this);
			}
			camera.setParameters(params);
		} catch (Exception e) {
			// On failure the cached picture size is cleared so the next configure probes again.
			// The retry uses fresh parameters that carry only the preview size.
			Constants.saveLong(this, "mCamera_width", 0L);
			Constants.saveLong(this, "mCamera_height", 0L);
			params = camera.getParameters();
			logMessage("erro:适配预览出错 " + e.getMessage());
			if (Build.VERSION.SDK_INT >= 8) {
				params.setPreviewSize(pWidth, pHeight);
			} else {
				params.setPreviewSize(pHeight, pWidth);
			}
			camera.setParameters(params);
		}
		// Any exception from setPreviewDisplay is swallowed here.
		try {
			if (!"normal_hd".equalsIgnoreCase(captureMode)) {
				camera.setPreviewCallback(this);
			}
			camera.setPreviewDisplay(holder);

		} catch (Exception e) {

		}
		// The flag is set although preview is not started here. surfaceChanged reads it to stop
		// the preview before reconfiguring.
		previewStarted = true;
		if (Build.VERSION.SDK_INT >= 8) {
			// Fits the view to the preview aspect ratio. From API 8 the preview width is the long
			// side. For example, a 720x1280 screen with an 800x480 preview gives screenHeight =
			// 800/480*720 = 1200, and then screenWidth = 480/800*1200 = 720.
			screenHeight = (int) (camera.getParameters().getPreviewSize().width * 1.0 / camera
					.getParameters().getPreviewSize().height * screenWidth);
			screenWidth = (int) (camera.getParameters().getPreviewSize().height * 1.0 / camera
					.getParameters().getPreviewSize().width * screenHeight);
		} else {
			screenWidth = (int) (camera.getParameters().getPreviewSize().width
					* 1.0 / camera.getParameters().getPreviewSize().height * screenHeight);
			screenHeight = (int) (camera.getParameters().getPreviewSize().height
					* 1.0 / camera.getParameters().getPreviewSize().width * screenWidth);
		}
		// The view is resized to the new values, and the same fields later size the mask bitmap
		// and the cut window.
		RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) previewView
				.getLayoutParams();
		ps.height = screenHeight;
		ps.width = screenWidth;
		previewView.setLayoutParams(ps);
	}

	private void logMessage(String msg) {
		Log.w("qd_capture", msg);
	}

	/**
	 * Switches between the capture controls (tip visible, restart and finish gone) and the result
	 * controls (tip hidden, button row shown, OK gone).
	 */
	private void showResultPanel(boolean show) {
		if (show) { // 显示结果图片
			cutPopup.getContentView()
					.findViewById(
							IdLookup.getId(packageName, "cut_window_textView2"))
					.setVisibility(View.INVISIBLE);
			cutPopup.getContentView()
					.findViewById(
							IdLookup.getId(packageName,
									"cup_window_linearLayout1"))
					.setVisibility(View.VISIBLE);
			cutPopup.getContentView()
					.findViewById(IdLookup.getId(packageName, "btn_ok"))
					.setVisibility(View.GONE);
			cutPopup.getContentView()
					.findViewById(IdLookup.getId(packageName, "btn_restart"))
					.setVisibility(View.VISIBLE);
			cutPopup.getContentView()
					.findViewById(IdLookup.getId(packageName, "btn_finish"))
					.setVisibility(View.VISIBLE);
		} else {
			cutPopup.getContentView()
					.findViewById(
							IdLookup.getId(packageName, "cut_window_textView2"))
					.setVisibility(View.VISIBLE);
			cutPopup.getContentView()
					.findViewById(
							IdLookup.getId(packageName,
									"cup_window_linearLayout1"))
					.setVisibility(View.INVISIBLE);
			cutPopup.getContentView()
					.findViewById(IdLookup.getId(packageName, "btn_restart"))
					.setVisibility(View.GONE);
			cutPopup.getContentView()
					.findViewById(IdLookup.getId(packageName, "btn_finish"))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Probes camera-supported picture sizes and returns the first one setParameters accepts. The
	 * accepted size stays applied to the camera.
	 */
	public int[] pickPictureSize(List<Camera.Size> sizes, Camera.Parameters params) {
		int[] size = new int[] { 0, 0 };
		List<Integer> widthList = new ArrayList<Integer>();
		List<Integer> heightList = new ArrayList<Integer>();
		for (int i = 0; i < sizes.size(); i++) {
			int sW = sizes.get(i).width;
			int sH = sizes.get(i).height;
			// Only sizes up to 1280 wide are kept. For example, widths 1600, 1280, 640 and 1280
			// with heights 1200, 960, 480 and 720 leave 1280x960, 640x480 and 1280x720, which the
			// sort then orders as 1280x960, 1280x720, 640x480.
			if (sW <= 1280) {
				widthList.add(sW);
				heightList.add(sH);
			}
		}
		if (widthList.size() > 0) {
			// Sizes are sorted by width, then height, descending with each pair kept together, so
			// each pair is tried on the camera and the first accepted one is returned. {0, 0}
			// means no pair was accepted or no size qualified.
			for (int i = 0; i < widthList.size(); i++) {
				for (int j = i + 1; j < widthList.size(); j++) {
					int wi = widthList.get(i).intValue(), wj = widthList.get(j).intValue();
					if (wj > wi || (wj == wi
							&& heightList.get(j).intValue() > heightList.get(i).intValue())) {
						Collections.swap(widthList, i, j);
						Collections.swap(heightList, i, j);
					}
				}
			}
			for (int w = 0; w < widthList.size(); w++) {
				try {
					params.setPictureSize(widthList.get(w), heightList.get(w));
					// A rejected size throws and the loop moves on. When every size is rejected,
					// params still carries the last size tried when the method returns.
					camera.setParameters(params);
					size[0] = widthList.get(w);
					size[1] = heightList.get(w);
					break;
				} catch (Exception e) {
					continue;
				}
			}
		}
		return size;

	}

	/**
	 * Callback from camera.autoFocus. Takes the picture once focused, or marks
	 * a pending capture to be taken from the next preview frame.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		autoFocusDone = true;
		if (!success) {
			// Each failure below maxFocusRetries focuses again. With focusRetries at 0, 1 and 2
			// three retries run; when it reaches 3, the counter resets and the capture proceeds as
			// if focused.
			if (focusRetries++ < maxFocusRetries) {
				requestFocus();
				return;
			} else {
				focusRetries = 0;
				success = true;
			}
		}
		if (success) {
			// With fewer than two frames no preview callback is supplying frames yet, so a full
			// picture is taken. Otherwise pendingCapture makes onPreviewFrame use the next frame.
			if (previewFrameCount < 2) {
				this.camera.takePicture(null, null, this);
			} else {
				pendingCapture = true;
			}
			vibrate2();
		}
	}

	private void handleCapture(byte[] yuv, Camera camera) {
		pendingCapture = false;
		// The preview frame is converted and then rotated and scaled to mainWidth x mainHeight.
		// Below API 8 a copy turned a further 90 degrees is kept in subBitmap, which encodeResult
		// uses. The source bitmap is recycled only after both copies exist.
		Bitmap bitmap = MediaRecorderActivity.frameToBitmap(yuv, camera);
		mainBitmap = ImageUtils.rotateScale(getDisplayRotation(), bitmap,
				mainWidth, mainHeight);
		if (Build.VERSION.SDK_INT < 8) {
			subBitmap = ImageUtils.rotateScale(getDisplayRotation() + 90,
					bitmap, mainWidth, mainHeight);
		}

		showCutImage(mainBitmap);
		bitmap.recycle();
		showResultPanel(true);
	}

	/**
	 * Appends the buffered preview frames to the right of the base bitmap.
	 * When the buffer holds more frames than subFrameIndex has entries, only
	 * the frames picked by negative entries (counted back from the newest
	 * frame) are used.
	 */

	private Bitmap composeSubFrames(Bitmap base) {
		if (base != null) {
			int width = base.getWidth(), height = base.getHeight();
			Bitmap[] cropFrames = null;
			Bitmap result = null;

			// processRect is derived from the base image size and the cut window on screen;
			// finishWithResult later sends it.
			processRect = ImageUtils.computeRect(screenWidth, screenHeight,
					width, height, cutWidth, cutHeight);
			subFrameCount = 0;
			if (frames != null) {
				if (!frames.isEmpty()) {
					// With more frames buffered than index entries, each negative entry counts
					// back from the newest frame. For example, with 10 frames, -1 picks
					// tmpFrames[9] and -3 picks tmpFrames[7]. A non-negative entry is skipped, and
					// -12 maps to -2 and is dropped, so subFrameCount can be smaller than the
					// number of entries.
					if (frames.size() > subFrameIndex.length) {
						Bitmap[] tmpFrames = frames.toArray();

						cropFrames = new Bitmap[subFrameIndex.length];

						for (int i = 0, n = 0; i < subFrameIndex.length; i++) {
							if (subFrameIndex[i] < 0) {
								int index = Math.abs(subFrameIndex[i]) - 1;

								if (index >= 0) {
									index = tmpFrames.length - index - 1;

									if (index >= 0 && index < tmpFrames.length) {
										cropFrames[n] = tmpFrames[index];
										n++;
										subFrameCount = n;
									}
								}
							}
						}

					} else {
						// Otherwise every buffered frame is used.
						cropFrames = frames.toArray();
						if (cropFrames != null) {
							subFrameCount = cropFrames.length;
						}
					}
				}
				if (subFrameCount > 0) {
					// The width grows by the count times the first frame's width, because
					// processPreviewFrame scales every frame with the same subWidth and subHeight.
					// For example, a base 300 wide plus two frames 100 wide gives 500.
					width += subFrameCount * cropFrames[0].getWidth();
				}
			}

			if (subFrameCount > 0) {
				Runtime.getRuntime().gc();
				// The height comes from the base alone, so anything in a taller frame below that
				// height is not drawn.
				result = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_4444);
				
				Canvas canvas = new Canvas(result);		
				Paint rPaint = new Paint();
				rPaint.setColor(Color.RED);
				rPaint.setStyle(Paint.Style.FILL);
				
				// The base sits at x=0 and frame i at the base width plus i times its own width.
				canvas.drawBitmap(base, 0, 0, new Paint());
				for (int i = 0; i < subFrameCount; i++) {
					if (!cropFrames[i].isRecycled()) {
						canvas.drawBitmap(cropFrames[i], base.getWidth() + cropFrames[i].getWidth() * i, 0,
								rPaint);
					}
				}

				try {
					// Picked frames are recycled after drawing. Any exception is swallowed, such
					// as one from an empty slot when fewer frames were picked than the array
					// holds.
					if (cropFrames != null && cropFrames.length > 0) {
						for (int i = 0; i < cropFrames.length; i++) {
							cropFrames[i].recycle();
						}
						cropFrames = null;
					}
				} catch (Exception e) {
				}

			} else {
				// With no frames the base itself is returned, so the caller's result and the base
				// are the same object.
				result = base;
			}
			return result;
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features are set before setContentView, and the intent parameters are read before
		// the layout and surface are set up. Cameras are detected before the surface callbacks
		// that open them.
		super.onCreate(savedInstanceState);
		initWindow();
		packageName = getPackageName();
		readIntentParams();

		setContentView(LayoutLookup.getLayout(packageName, "cut_main"));
		initSurface();
		detectCameras();
		registerSensor();
		sensorHelper = CaptureHelper.create(this);
	}

	private void initWindow() {
		// Below API 8 the activity runs in landscape, and from API 8 in portrait. The rotation and
		// size-swap branches elsewhere rely on this.
		if (Build.VERSION.SDK_INT < 8) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		WindowManager wmManager = getWindowManager();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// These are the raw display dimensions; configureCamera later rescales them to the preview
		// aspect ratio.
		screenWidth = wmManager.getDefaultDisplay().getWidth();
		screenHeight = wmManager.getDefaultDisplay().getHeight();
		logMessage("SDK版本: " + Build.VERSION.SDK_INT);
	}

	/**
	 * With all set to true, the frame buffer and the mask are also dropped. With false they are
	 * kept for another capture. subBitmap is not touched here.
	 */
	private void releaseBitmaps(boolean all) {
		if (all && frames != null) {
			 frames.release();
			frames = null;
		}
		resultBytes = null;
		if (all && cutBitmap != null) {
			cutBitmap.recycle();
			cutBitmap = null;
		}
		if (mainBitmap != null) {
			mainBitmap.recycle();
			mainBitmap = null;
		}
		if (resultBitmap != null) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(lsnr);
		// The sensor listener is unregistered before the bitmaps and popup are released.
		releaseBitmaps(true);
		if (cutPopup != null) {
			cutPopup.dismiss();
			cutPopup = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is consumed with no action, Back cancels the capture, and every other key goes to
		// the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			cancelCapture();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Pausing cancels and finishes the activity, so leaving the screen returns
		// RESULT_CANCELED.
		cancelCapture();
		super.onPause();
	}

	/**
	 * Call back after camera finish takePicture
	 */

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The JPEG is written to a file so it can be decoded twice: first for bounds only, then
		// sampled.
		System.gc();

		currentOrientation = defaultOrientation;
		pendingCapture = false;

		BitmapFactory.Options opt = null;
		Bitmap bm = null;
		String path = this.getFilesDir() + "imghd";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			fos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);

		opt.inJustDecodeBounds = false;
		// The sample size is the integer part of width/1024, with a minimum of 1. For example, a
		// width of 3264 gives 3, 2048 gives 2 and 1500 gives 1.
		float scaleRatio = opt.outWidth / 1024f;
		int val = (int) scaleRatio;
		opt.inSampleSize = val > 0 ? val : 1;
		bm = BitmapFactory.decodeFile(path, opt);
		// If decoding fails, the picture is dropped and preview restarts.
		if (bm == null) {
			restartPreview();
			return;
		}
		int width = bm.getWidth(), height = bm.getHeight();
		// Only normal_hd encodes a result here, at quality 90. The image is rotated by
		// getBaseRotation, which ignores camera facing, and scaled to 1024x768. Below API 8 the
		// copy turned a further 90 degrees is the one encoded.
		if ("normal_hd".equalsIgnoreCase(captureMode)) {

			mainBitmap = ImageUtils.rotateScale(getBaseRotation(), bm, 1024,768);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (Build.VERSION.SDK_INT < 8) {
					subBitmap = ImageUtils.rotateScale(getBaseRotation() + 90,
							bm, 1024,768);
					subBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				} else {
					mainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				}
				resultBytes = baos.toByteArray();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		showCutImage(mainBitmap);
		if (bm != null) {
			bm.recycle();
		}
		if (subBitmap != null) {
			subBitmap.recycle();
			subBitmap = null;
		}
		showResultPanel(true); // Finish with the capture task for the moment
	}

	private void restartPreview() {
		// The switch-camera button follows the same rule as in showCutWindow: API 9 or later, a
		// front camera present, and not normal_hd.
		if (Build.VERSION.SDK_INT >= 9 && hasFrontCamera
				&& !"normal_hd".equalsIgnoreCase(captureMode)) {
			cutPopup.getContentView()
					.findViewById(
							IdLookup.getId(packageName, "btn_change_camera"))
					.setVisibility(View.VISIBLE);
		} else {
			cutPopup.getContentView()
					.findViewById(
							IdLookup.getId(packageName, "btn_change_camera"))
					.setVisibility(View.GONE);
		}
		showResultPanel(false);
		readyForCapture = true;
		// Mirrors onAutoFocus. With fewer than two frames the capture used takePicture, which
		// leaves the preview stopped, so the preview is restarted.
		if (previewFrameCount < 2) {
			camera.startPreview();
		}
		if ("cut".equals(captureMode)) {
			updateCutPreview();
		}
	}

	/**
	 * Show camera focus and do focus using camera.autoFocus. Let the callback
	 * onAutoFocus to handle the following takePicture.
	 */
	private void requestFocus() {
		// The switch-camera button is hidden while a capture is in progress.
		cutPopup.getContentView()
				.findViewById(
						IdLookup.getId(packageName, "btn_change_camera"))
				.setVisibility(View.GONE);
		// The front camera skips autofocus, and onAutoFocus is called directly with success.
		if (currentCameraId == frontCameraId) {
			onAutoFocus(true, camera);
		} else {
			camera.autoFocus(this);
			// A FocusWaitTask thread is started for this activity alongside the autofocus request.
			new Thread(new FocusWaitTask(this)).start();
		}
	}

	/**
	 * 计算截取图像的角度
	 * 
	 */
	private int getDisplayRotation() {
		// The rotation starts at 90 from API 8 to match the portrait display, adds 180 for the
		// front camera, and, outside cut mode, adjusts for device orientation. For example, the
		// back camera turned LEFT gives 180, and the front camera LOWER gives 450, which is passed
		// on unreduced.
		int rot = Build.VERSION.SDK_INT >= 8 ? 90 : 0;
		if (currentCameraId == frontCameraId) {
			rot += 180;
		}
		if (!"cut".equalsIgnoreCase(captureMode)) {
			switch (currentOrientation) {
			case RIGHT:
				rot -= 90;
				break;
			case LOWER:
				rot += 180;
				break;
			case LEFT:
				rot += 90;
				break;
			}
		}
		return rot;
	}

	/**
	 * Same as getDisplayRotation, but without the front-camera term or the cut-mode check.
	 */
	private int getBaseRotation() {
		int rot = Build.VERSION.SDK_INT >= 8 ? 90 : 0;
		switch (currentOrientation) {
		case RIGHT:
			rot -= 90;
			break;
		case LOWER:
			rot += 180;
			break;
		case LEFT:
			rot += 90;
			break;
		}
		return rot;
	}

	/**
	 * Puts the result picture and its process rect into the result intent and
	 * finishes the activity.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("result_pic", resultBytes);
		intent.putExtra("sub_frame_num", subFrameCount);
		// In normal and normal_hd modes the rectangle is the whole of mainBitmap, with width and
		// height swapped below API 8. In cut mode it is the processRect from composeSubFrames.
		// mainBitmap must be non-null in these modes.
		if ("normal".equalsIgnoreCase(captureMode)) {// 如果为普通模式
			processRect[0] = 0;
			processRect[1] = 0;
			if (Build.VERSION.SDK_INT < 8) {
				processRect[2] = mainBitmap.getHeight();
				processRect[3] = mainBitmap.getWidth();
			} else {
				processRect[2] = mainBitmap.getWidth();
				processRect[3] = mainBitmap.getHeight();
			}
		} else if ("normal_hd".equalsIgnoreCase(captureMode)) {
			processRect[0] = 0;
			processRect[1] = 0;
			if (Build.VERSION.SDK_INT < 8) {
				processRect[2] = mainBitmap.getHeight();
				processRect[3] = mainBitmap.getWidth();
			} else {
				processRect[2] = mainBitmap.getWidth();
				processRect[3] = mainBitmap.getHeight();
			}
		}
		intent.putExtra("process_x", processRect[0]);
		intent.putExtra("process_y", processRect[1]);
		intent.putExtra("process_w", (processRect[2]));
		intent.putExtra("process_h", (processRect[3]));
		intent.putExtra("process_pic_w", resultBitmap.getWidth());
		intent.putExtra("process_pic_h", resultBitmap.getHeight());

		// These puts replace the values just stored, so the caller receives 0 for both. The lines
		// before still dereference resultBitmap.
		intent.putExtra("process_pic_w", 0);
		intent.putExtra("process_pic_h", 0);
		setResult(-1, intent); // Activity.RESULT_OK
		finish();
	}

	/**
	 * Find the ids of the front and back cameras.
	 */
	private void detectCameras() {
		// Only API 9 and later can enumerate cameras. Below that, frontCameraId stays -1 and
		// currentCameraId stays 0, so front-camera branches never match. If there are several
		// front cameras, the last one wins.
		if (Build.VERSION.SDK_INT >= 9) {
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					hasFrontCamera = true;
					frontCameraId = i;
				} else {
					backCameraId = i;
				}
			}
		}
	}

	/**
	 * A popup window is created here for the cut window and its buttons.
	 */
	private void showCutWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView;
		// Below API 8 a separate landscape layout is inflated.
		if (Build.VERSION.SDK_INT < 8) {
			popupView = mLayoutInflater.inflate(
					LayoutLookup.getLayout(packageName, "cut_window2"), null);
		} else {
			popupView = mLayoutInflater.inflate(
					LayoutLookup.getLayout(packageName, "cut_window1"), null);
		}
		// The popup is created on the first call only; later calls inflate and wire a new view.
		if (cutPopup == null) {
			cutPopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

		}

		Button okButton = (Button) popupView.findViewById(IdLookup.getId(
				packageName, "btn_ok"));
		Button restartButton = (Button) popupView.findViewById(IdLookup.getId(
				packageName, "btn_restart"));
		Button finishButton = (Button) popupView.findViewById(IdLookup.getId(
				packageName, "btn_finish"));
		Button changeButton = (Button) popupView
				.findViewById(IdLookup.getId(packageName,
						"btn_change_camera"));
		LinearLayout linearLayou = (LinearLayout) popupView
				.findViewById(IdLookup.getId(packageName,
						"cup_window_linearLayout1"));
		linearLayou.setVisibility(View.INVISIBLE);
		QDCaptureImageView cutImageView = (QDCaptureImageView) popupView
				.findViewById(IdLookup.getId(packageName, "imageView1"));
		// The overlay image gets this activity as its RestartListener, so it can call
		// onRestartPreview.
		cutImageView.setRestartListener(this);
		cutImageView.setOnClickListener(this);
		cutImageView.setRestartListener(this);
		okButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		((Button) popupView.findViewById(IdLookup.getId(packageName,
				"cut_button_back"))).setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= 9
				&& hasFrontCamera
				&& !"normal_hd".equalsIgnoreCase(captureMode)) {
			changeButton.setVisibility(View.VISIBLE);
		} else {
			changeButton.setVisibility(View.GONE);
		}

		if ("cut".equals(captureMode)) {
			updateCutPreview();
		} else {
			((ImageView) cutPopup.getContentView().findViewById(
					IdLookup.getId(packageName, "imageView2")))
					.setImageBitmap(null);
			((ImageView) cutPopup.getContentView().findViewById(
					IdLookup.getId(packageName, "imageView2")))
					.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}

		if (cutPopup != null) {
			cutPopup.showAtLocation(previewView, Gravity.CLIP_VERTICAL
					| Gravity.FILL_HORIZONTAL, 0, 0);
		}
	}

	private void updateCutPreview() {

		// When a front camera exists, the mask is rebuilt on every call, so a camera switch that
		// changed screenWidth and screenHeight gets a bitmap of the new size. Otherwise the first
		// bitmap is reused and drawn over.
		if (hasFrontCamera && cutBitmap != null) {
			cutBitmap.recycle();
			cutBitmap = null;
		}
		if (cutBitmap == null) {
			cutBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_4444);
		}
		Canvas canvas = new Canvas(cutBitmap);
		Paint paint = new Paint();
		if ("cut".equals(captureMode)) {
			drawCutFrame(canvas, paint, false);
		}
		if (cutPopup != null) {
			((ImageView) cutPopup.getContentView().findViewById(
					IdLookup.getId(packageName, "imageView1")))
					.setImageBitmap(cutBitmap);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Every callback is counted, including null data, and this count gates capture in onClick
		// and onAutoFocus.
		previewFrameCount++;
		if (data != null) {

			synchronized (this) {
				// Frames are ignored for 2 seconds after an accepted tap. For example, if focus
				// finishes 0.5 s after the tap, the first frame after the 2-second mark becomes
				// the picture.
				if (System.currentTimeMillis() - lastActionTime > 2 * 1000) {
					if (pendingCapture) { // Meant for main picture
						pendingCapture = false;
						// The orientation is reset before rotating, so getDisplayRotation sees
						// defaultOrientation here.
						currentOrientation = defaultOrientation;
						try {
							handleCapture(data, camera);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The helper is notified even when handleCapture threw.
						notifyHelperDone();
					} else if (frames != null) { // Meant for sub-pictures
						try {
							processPreviewFrame(data, camera);
						} catch (Exception e) {

						}
					}
				}
			}
		}

	}

	private void processPreviewFrame(byte[] data, Camera camera) {
		long now = System.currentTimeMillis();

		// A frame is sampled at most once per captureInterval seconds. With the default of 1 that
		// is every 1000 ms, and 0 samples every frame. The first frame is always taken, because
		// lastCaptureTime starts at 0.
		if (now - lastCaptureTime >= captureInterval * 1000) {
			Bitmap bitmap;
			Bitmap frame;
			currentOrientation = defaultOrientation;

			lastCaptureTime = now;
			// Recycling the oldest frame before adding keeps at most bufferSize frames alive.
			if (frames.isFull()) {
				Bitmap tmp = frames.removeOldest();
				tmp.recycle();
			}
			bitmap = MediaRecorderActivity.frameToBitmap(data, camera);
			// Below API 8 the landscape frame needs a further 90 degrees.
			if (Build.VERSION.SDK_INT < 8) {
				frame = ImageUtils.rotateScale(getDisplayRotation() + 90,
						bitmap, subWidth, subHeight);
			} else {
				frame = ImageUtils.rotateScale(getDisplayRotation(), bitmap,
						subWidth, subHeight);
			}
			bitmap.recycle();
			frames.add(frame);
		}
	}

	private void vibrate2() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(vibrateMillis);
	}

	private void notifyHelperDone() {
		// Every mode except normal_hd notifies the helper.
		if (!"normal_hd".equalsIgnoreCase(captureMode)) {
			if (sensorHelper != null) {
				sensorHelper.onCaptured();
			}
		}
	}

	final void encodeResult() {
		// Outside normal_hd the sub-frames are composed onto subBitmap (below API 8) or onto
		// mainBitmap, and the result is encoded as JPEG at quality 50. In normal_hd,
		// onPictureTaken already filled resultBytes and resultBitmap simply refers to mainBitmap.
		if (!"normal_hd".equalsIgnoreCase(captureMode)) {

			if (Build.VERSION.SDK_INT < 8) {
				resultBitmap = composeSubFrames(subBitmap);
				subBitmap.recycle();
				subBitmap = null;
			} else {
				resultBitmap = composeSubFrames(mainBitmap);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			resultBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			resultBytes = baos.toByteArray();

			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			resultBitmap = mainBitmap;
		}
		finishWithResult();
	}

	private void cancelCapture() {
		// Shared by the back key, the back button and onPause. It stops the preview, releases
		// every bitmap and returns RESULT_CANCELED with no data.
		camera.stopPreview();
		releaseBitmaps(true);
		setResult(0, null); // Activity.RESULT_CANCELED
		if (cutPopup != null) {
			cutPopup.dismiss();
		}
		finish();
	}

	private void initSurface() {
		previewView = (SurfaceView) findViewById(IdLookup.getId(packageName,
				"surfaceView1"));
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);
		// Push buffers are needed for camera preview surfaces before API 11, and the setting is
		// ignored later.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void readIntentParams() {
		Intent intent = getIntent();

		captureMode = intent.getStringExtra("capture_mode");
		captureInterval = intent.getIntExtra("capture_interval", 1);
		mainWidth = intent.getIntExtra("main_width", 300);
		mainHeight = intent.getIntExtra("main_height", 300);
		subWidth = intent.getIntExtra("sub_width", 0);
		subHeight = intent.getIntExtra("sub_height", 0);
		// A missing array leaves this null, which disables the frame buffer below.
		subFrameIndex = intent.getIntArrayExtra("sub_frame_index");// 子图片的索引值

		/** 选定截取窗口的范围 */
		cutWidth = intent.getIntExtra("cut_window_width", 200); // 截取框的宽
		cutHeight = intent.getIntExtra("cut_window_height", 200); // 截取框的高
		cutHeightDefault = cutHeight;
		cutWidthDefault = cutWidth;
		// Prepare sub-frame buffer

		if (subWidth != 0 && subHeight != 0 && subFrameIndex != null
				&& subFrameIndex.length > 0) {
			frames = new FrameBuffer(bufferSize);
		}
	}

	/**
	 * Created in registerSensor and unregistered in onDestroy.
	 */
	private SensorListener lsnr;

	/**
	 * Register the accelerometer listener for this activity
	 */
	private final void registerSensor() {
		// Accelerometer events go to a SensorListener built with this activity, at game rate.
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsnr = new SensorListener(this);
		sensorManager.registerListener(lsnr, sensor,
				SensorManager.SENSOR_DELAY_GAME);

	}

	/**
	 * Call back while preview is change
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Any running preview is stopped before the camera is reconfigured. Preview is not started
		// here; only restartPreview, onRestartPreview or the camera-switch branch of onClick start
		// it.
		if (previewStarted) {
			camera.stopPreview();
		}
		configureCamera(holder);
		showCutWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// From API 9 the camera is opened by id. API 8 opens the default camera and rotates it,
		// and earlier versions only open it. An existing camera is reconnected, and on IOException
		// it is reopened the same way.
		if (camera == null) {
			if (Build.VERSION.SDK_INT >= 9) {
				camera = Camera.open(currentCameraId);
				camera.setDisplayOrientation(90);
			} else if (Build.VERSION.SDK_INT == 8) {
				camera = Camera.open();
				camera.setDisplayOrientation(90);
			} else {
				camera = Camera.open();
			}
		} else {
			try {
				camera.reconnect();
			} catch (IOException e) {
				e.printStackTrace();
				if (Build.VERSION.SDK_INT >= 9) {
					camera = Camera.open(currentCameraId);
					camera.setDisplayOrientation(90);
				} else if (Build.VERSION.SDK_INT == 8) {
					camera = Camera.open();
					camera.setDisplayOrientation(90);
				} else {
					camera = Camera.open();
				}
			}
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The preview callback is cleared before release, so no frame reaches onPreviewFrame
			// with a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewStarted = false;
			camera.release();
			camera = null;
		}

	}

	@Override
	public void onRestartPreview() {
		// Post-increment lets only the first two calls (restartCount 0 and 1) restart the preview;
		// later calls are ignored.
		if (restartCount++ <= 1) {
			readyForCapture = true;
			camera.startPreview();
		}
	}

}
