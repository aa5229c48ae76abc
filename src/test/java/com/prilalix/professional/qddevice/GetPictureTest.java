package com.prilalix.professional.qddevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceView;

import com.alroza.checkstand.R$id;
import com.prilalix.capture.CaptureActivity;
import com.prilalix.checkstand.ui.AppDriver;
import com.renvovia.api.PluginResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import standin.UploadServer;
import standin.device.ShadowJpegYuvImage;
import standin.device.ShadowSensorCamera;

/**
 * QDCommon.getPicture, run as the page calls it: CaptureActivity shoots (the preview frame, or
 * takePicture in normal_hd), the picture goes back to the plugin, which uploads it to the
 * upload_url_picture server and sends the page {step:1}, then {step:2, url}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSensorCamera.class, ShadowJpegYuvImage.class })
public class GetPictureTest {

	/** What the phone faces: 120x160, top half red, bottom half blue. */
	private static final int W = 120, H = 160;
	private static final int[] SCENE = new int[W * H];

	static {
		for (int i = 0; i < SCENE.length; i++) {
			SCENE[i] = i < SCENE.length / 2 ? 0xffff0000 : 0xff0000ff;
		}
	}

	private PageHost page;
	private SensorManager sensors;

	@Before
	public void phoneWithTwoCamerasAndAnAccelerometer() throws Exception {
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		UploadServer.start().setSpace(Long.MAX_VALUE);
		page = PageHost.start();
	}

	private ActivityController<CaptureActivity> openCapture(String argsJson, String[] callbackId) throws Exception {
		callbackId[0] = AppDriver.exec(page.login, "QDCommon", "getPicture", argsJson);
		ActivityController<CaptureActivity> capture = page.startedActivity(CaptureActivity.class);
		PageHost.showSurface(surface(capture));
		return capture;
	}

	private static SurfaceView surface(ActivityController<CaptureActivity> capture) {
		return capture.get().findViewById(R$id.surfaceView1);
	}

	/** The camera runs its preview until the picture taken shows (the finish button comes up). */
	private static void previewUntilShot(CaptureActivity capture) throws InterruptedException {
		AppDriver.idleUntil("the picture taken", () -> {
			ShadowSensorCamera.see(SCENE, W, H);
			return PageHost.onScreen(capture, R$id.btn_finish) != null;
		});
	}

	private static BufferedImage jpeg(byte[] bytes) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		assertTrue("a JPEG", image != null);
		return image;
	}

	/** {step:1} first, then {step:2, url}; the URL serves the picture the activity returned. Returns the url. */
	private String uploaded(String callbackId, Intent result) throws Exception {
		List<PluginResult> sent = AppDriver.results(page.login, callbackId, 2);
		assertEquals(PluginResult.Status.OK, sent.get(0).getStatus());
		assertEquals(1, new JSONObject(sent.get(0).getMessage()).getInt("step"));
		assertTrue(sent.get(0).getKeepCallback());
		assertEquals(PluginResult.Status.OK, sent.get(1).getStatus());
		JSONObject done = new JSONObject(sent.get(1).getMessage());
		assertEquals(2, done.getInt("step"));
		String url = done.getString("url");
		assertArrayEquals(result.getByteArrayExtra("result_pic"), PageHost.fetch(url));
		Map<String, String> params = UploadServer.start().paramsOf(url);
		assertEquals(String.valueOf(result.getIntExtra("process_x", -1)), params.get("X"));
		assertEquals(String.valueOf(result.getIntExtra("process_y", -1)), params.get("Y"));
		assertEquals(String.valueOf(result.getIntExtra("process_w", -1)), params.get("WIDTH"));
		assertEquals(String.valueOf(result.getIntExtra("process_h", -1)), params.get("HEIGHT"));
		assertEquals("jpg", params.get("IMGFORMAT"));
		return url;
	}

	@Test
	public void normalTakesTheNextPreviewFrameAfterFocusAddsTheSubFrameAndUploadsIt() throws Exception {
		String[] id = new String[1];
		ActivityController<CaptureActivity> capture = openCapture("[{\"capture_mode\":\"normal\",\"capture_interval\":1,"
				+ "\"main_width\":300,\"main_height\":400,\"sub_width\":100,\"sub_height\":100,\"sub_frame_index\":[-1],"
				+ "\"cut_window_width\":200,\"cut_window_height\":200}]", id);
		CaptureActivity activity = capture.get();
		ShadowSensorCamera.see(SCENE, W, H);
		ShadowSensorCamera.see(SCENE, W, H);

		// shoot, retake, shoot again
		PageHost.tap(activity, R$id.btn_ok);
		ShadowSensorCamera.focus(true);
		previewUntilShot(activity);
		PageHost.tap(activity, R$id.btn_restart);
		assertTrue(PageHost.onScreen(activity, R$id.btn_finish) == null);
		PageHost.tap(activity, R$id.imageView1);
		ShadowSensorCamera.focus(true);
		previewUntilShot(activity);
		PageHost.tap(activity, R$id.btn_finish);
		Intent result = page.returnFrom(capture, surface(capture));

		uploaded(id[0], result);
		// the main picture turned upright (300x400 rotated a quarter turn) with the 100x100 sub frame beside it
		BufferedImage picture = jpeg(result.getByteArrayExtra("result_pic"));
		assertEquals(400 + 100, picture.getWidth());
		assertEquals(300, picture.getHeight());
		assertEquals(1, result.getIntExtra("sub_frame_num", 0));
		assertEquals(400, result.getIntExtra("process_w", 0));
		assertEquals(300, result.getIntExtra("process_h", 0));
		// the screen is gone: nothing listens to the accelerometer any more
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void normalHdTakesAFullPictureAfterARetriedFocusAndUploadsIt() throws Exception {
		String[] id = new String[1];
		ActivityController<CaptureActivity> capture = openCapture("[{\"capture_mode\":\"normal_hd\",\"capture_interval\":1,"
				+ "\"main_width\":300,\"main_height\":400,\"sub_width\":0,\"sub_height\":0,\"sub_frame_index\":[],"
				+ "\"cut_window_width\":200,\"cut_window_height\":200}]", id);
		CaptureActivity activity = capture.get();
		ShadowSensorCamera.see(SCENE, W, H);
		assertTrue("no camera switch in normal_hd", PageHost.onScreen(activity, R$id.btn_change_camera) == null);

		PageHost.tap(activity, R$id.btn_ok);
		ShadowSensorCamera.focus(false);
		ShadowSensorCamera.focus(true);
		AppDriver.idleUntil("the picture taken", () -> PageHost.onScreen(activity, R$id.btn_finish) != null);
		PageHost.tap(activity, R$id.btn_finish);
		Intent result = page.returnFrom(capture, surface(capture));

		uploaded(id[0], result);
		// the camera's largest picture (800x600) scaled to 1024x768 and turned upright
		BufferedImage picture = jpeg(result.getByteArrayExtra("result_pic"));
		assertEquals(768, picture.getWidth());
		assertEquals(1024, picture.getHeight());
	}

	@Test
	public void theWidestPictureSizeIsTakenWithItsOwnHeight() throws Exception {
		ActivityController<CaptureActivity> capture = openCapture("[{\"capture_mode\":\"normal_hd\",\"capture_interval\":1,"
				+ "\"main_width\":300,\"main_height\":400,\"sub_width\":0,\"sub_height\":0,\"sub_frame_index\":[],"
				+ "\"cut_window_width\":200,\"cut_window_height\":200}]", new String[1]);
		Camera other = Camera.open(0);
		List<Camera.Size> sizes = Arrays.asList(other.new Size(1024, 768), other.new Size(1280, 720),
				other.new Size(1920, 1080));
		assertArrayEquals(new int[] { 1280, 720 }, capture.get().pickPictureSize(sizes, other.getParameters()));
		other.release();
	}

	@Test
	public void cutOnTheFrontCameraUploadsThePictureWithTheWindowMappedIntoIt() throws Exception {
		String[] id = new String[1];
		ActivityController<CaptureActivity> capture = openCapture("[{\"capture_mode\":\"cut\",\"capture_interval\":1,"
				+ "\"main_width\":300,\"main_height\":400,\"sub_width\":0,\"sub_height\":0,\"sub_frame_index\":[],"
				+ "\"cut_window_width\":100,\"cut_window_height\":80}]", id);
		CaptureActivity activity = capture.get();
		ShadowSensorCamera.see(SCENE, W, H);
		ShadowSensorCamera.see(SCENE, W, H);

		PageHost.tap(activity, R$id.btn_change_camera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// the front camera does not focus: the next frame is the picture
		PageHost.tap(activity, R$id.btn_ok);
		previewUntilShot(activity);
		PageHost.tap(activity, R$id.btn_finish);
		Intent result = page.returnFrom(capture, surface(capture));

		uploaded(id[0], result);
		BufferedImage picture = jpeg(result.getByteArrayExtra("result_pic"));
		assertEquals(400, picture.getWidth());
		assertEquals(300, picture.getHeight());
		int x = result.getIntExtra("process_x", -1), y = result.getIntExtra("process_y", -1);
		int w = result.getIntExtra("process_w", -1), h = result.getIntExtra("process_h", -1);
		assertTrue("window inside the picture: " + x + "," + y + " " + w + "x" + h,
				x > 0 && y > 0 && w > 0 && h > 0 && x + w <= 400 && y + h <= 300);
		assertTrue("window centred: " + x + "," + y + " " + w + "x" + h, Math.abs(2 * x + w - 400) <= 5 && Math.abs(2 * y + h - 300) <= 5);
	}

	@Test
	public void aFailedUploadAsksAndYesUploadsAgain() throws Exception {
		UploadServer.start().setSpace(0);
		String[] id = new String[1];
		ActivityController<CaptureActivity> capture = openCapture("[{\"capture_mode\":\"normal\",\"capture_interval\":1,"
				+ "\"main_width\":300,\"main_height\":400,\"sub_width\":0,\"sub_height\":0,\"sub_frame_index\":[],"
				+ "\"cut_window_width\":200,\"cut_window_height\":200}]", id);
		CaptureActivity activity = capture.get();
		ShadowSensorCamera.see(SCENE, W, H);
		ShadowSensorCamera.see(SCENE, W, H);
		PageHost.tap(activity, R$id.btn_ok);
		ShadowSensorCamera.focus(true);
		previewUntilShot(activity);
		PageHost.tap(activity, R$id.btn_finish);
		Intent result = page.returnFrom(capture, surface(capture));

		AppDriver.idleUntil("the retry question", () -> PageHost.dialogButton("是") != null);
		assertEquals(1, page.login.getResults(id[0]).size());
		UploadServer.start().setSpace(Long.MAX_VALUE);
		PageHost.tapDialogButton("是");

		uploaded(id[0], result);
	}

	@Test
	public void backEndsInTheStepOneError() throws Exception {
		String[] id = new String[1];
		ActivityController<CaptureActivity> capture = openCapture("[{\"capture_mode\":\"normal\",\"capture_interval\":1,"
				+ "\"main_width\":300,\"main_height\":400,\"sub_width\":0,\"sub_height\":0,\"sub_frame_index\":[],"
				+ "\"cut_window_width\":200,\"cut_window_height\":200}]", id);
		ShadowSensorCamera.see(SCENE, W, H);
		PageHost.tap(capture.get(), R$id.cut_button_back);
		page.returnFrom(capture, surface(capture));

		List<PluginResult> sent = AppDriver.results(page.login, id[0], 1);
		assertEquals(PluginResult.Status.ERROR, sent.get(0).getStatus());
		assertEquals(1, new JSONObject(sent.get(0).getMessage()).getInt("step"));
		PageHost.idle();
		assertEquals(1, page.login.getResults(id[0]).size());
		assertFalse(AppDriver.showingDialog() != null);
	}
}
