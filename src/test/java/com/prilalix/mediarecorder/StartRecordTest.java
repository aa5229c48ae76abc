package com.prilalix.mediarecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.alroza.checkstand.R$id;
import com.prilalix.checkstand.ui.AppDriver;
import com.prilalix.professional.qddevice.PageHost;
import com.renvovia.api.PluginResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.UploadServer;
import standin.device.ShadowFileMediaRecorder;
import standin.device.ShadowJpegYuvImage;
import standin.device.ShadowSensorCamera;

/**
 * QDRecordVideo.startRecord, run as the page calls it: MediaRecorderActivity records with the
 * countdown, plays the take back, records again and confirms; the plugin uploads the video and its
 * thumbnail to the upload_url_video server and sends the page {returnCode:1, picurl}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSensorCamera.class, ShadowJpegYuvImage.class, ShadowFileMediaRecorder.class })
public class StartRecordTest {

	/** What the phone faces: 120x160, left half green, right half white. */
	private static final int W = 120, H = 160;
	private static final int[] SCENE = new int[W * H];

	static {
		for (int i = 0; i < SCENE.length; i++) {
			SCENE[i] = i % W < W / 2 ? 0xff00ff00 : 0xffffffff;
		}
	}

	private PageHost page;

	@Before
	public void phoneWithABackCamera() throws Exception {
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		UploadServer.start().setSpace(Long.MAX_VALUE);
		page = PageHost.start();
	}

	private ActivityController<MediaRecorderActivity> openRecorder(String callbackId[]) throws Exception {
		callbackId[0] = AppDriver.exec(page.login, "QDRecordVideo", "startRecord", "[{\"second\":2}]");
		ActivityController<MediaRecorderActivity> recorder = page.startedActivity(MediaRecorderActivity.class);
		PageHost.showSurface(surface(recorder));
		return recorder;
	}

	private static SurfaceView surface(ActivityController<MediaRecorderActivity> recorder) {
		return recorder.get().findViewById(R$id.surfaceView1);
	}

	/** The camera runs until the countdown has stopped the take by itself (the play button comes up). */
	private static void recordUntilTheLimit(MediaRecorderActivity activity) throws InterruptedException {
		AppDriver.idleUntil("the end of the take", () -> {
			ShadowSensorCamera.see(SCENE, W, H);
			return PageHost.onScreen(activity, R$id.media_play_button_1) != null;
		});
		assertEquals("00:00:00", activity.textTimer.getText().toString());
	}

	@Test
	public void recordPlayRecordAgainAndConfirmUploadsTheVideoAndItsThumbnail() throws Exception {
		String[] id = new String[1];
		ActivityController<MediaRecorderActivity> recorder = openRecorder(id);
		MediaRecorderActivity activity = recorder.get();
		for (int i = 0; i < 3; i++) {
			ShadowSensorCamera.see(SCENE, W, H);
		}

		// "点击开始录像": the take stops by itself at the limit
		PageHost.tap(activity, R$id.media_window_textView2);
		recordUntilTheLimit(activity);

		// play, pause, go on, let it end, replay
		PageHost.tap(activity, R$id.media_play_button_1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
		PageHost.tap(activity, R$id.media_play_button_2);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.player).getState());
		PageHost.tap(activity, R$id.media_play_button_2);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(activity.player).getState());
		PageHost.tap(activity, R$id.media_play_button_2);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());

		// record again, then confirm
		PageHost.tap(activity, R$id.media_btn_restart_2);
		recordUntilTheLimit(activity);
		byte[] video = Files.readAllBytes(new File(activity.getFilesDir(), "mediaplay.3gp").toPath());
		byte[] thumbnail = Files.readAllBytes(new File(activity.getFilesDir(), "mediaimg").toPath());
		PageHost.tap(activity, R$id.media_btn_finish);
		Intent result = page.returnFrom(recorder, surface(recorder));
		assertEquals("mediaplay.3gp", result.getStringExtra("videoname"));

		List<PluginResult> sent = AppDriver.results(page.login, id[0], 2);
		assertEquals(PluginResult.Status.OK, sent.get(0).getStatus());
		assertEquals(PluginResult.Status.OK, sent.get(1).getStatus());
		JSONObject done = new JSONObject(sent.get(1).getMessage());
		assertEquals(1, done.getInt("returnCode"));
		String url = done.getString("picurl");
		assertArrayEquals(video, PageHost.fetch(url));
		assertEquals("ftyp3gp4", new String(Arrays.copyOfRange(video, 4, 12), StandardCharsets.US_ASCII));
		assertArrayEquals(thumbnail, PageHost.fetch(url.replace(".3gp", ".jpg")));
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(thumbnail));
		assertEquals(result.getIntExtra("process_pic_w", 0), picture.getWidth());
		assertEquals(result.getIntExtra("process_pic_h", 0), picture.getHeight());
		Map<String, String> params = UploadServer.start().paramsOf(url);
		assertEquals(String.valueOf(video.length), params.get("VIDEOSIZE"));
		assertEquals(String.valueOf(thumbnail.length), params.get("IMGSIZE"));
		assertTrue(AppDriver.showingDialog() == null);
	}

	@Test
	public void aTakeTheRecorderCannotStartEndsAtOnceAndHasNothingToPlay() throws Exception {
		ActivityController<MediaRecorderActivity> recorder = openRecorder(new String[1]);
		MediaRecorderActivity activity = recorder.get();
		// the take's file cannot be written: a folder with something in it stands at its path
		File take = new File(activity.getFilesDir(), "mediaplay.3gp");
		assertTrue(take.mkdirs() && new File(take, "other").createNewFile());
		PageHost.tap(activity, R$id.media_btn_ok);
		ShadowSensorCamera.see(SCENE, W, H);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		PageHost.tap(activity, R$id.media_btn_stop);
		PageHost.tap(activity, R$id.media_play_button_1);
		assertTrue(activity.player == null);
		PageHost.tap(activity, R$id.media_play_button_2);
		PageHost.tap(activity, R$id.media_play_button_2);
	}

	@Test
	public void aFailedUploadAnsweredNoEndsInTheUploadFailedError() throws Exception {
		UploadServer.start().setSpace(0);
		String[] id = new String[1];
		ActivityController<MediaRecorderActivity> recorder = openRecorder(id);
		MediaRecorderActivity activity = recorder.get();
		PageHost.tap(activity, R$id.media_btn_ok);
		recordUntilTheLimit(activity);
		PageHost.tap(activity, R$id.media_btn_finish);
		page.returnFrom(recorder, surface(recorder));

		AppDriver.idleUntil("the retry question", () -> PageHost.dialogButton("否") != null);
		assertEquals(1, page.login.getResults(id[0]).size());
		PageHost.tapDialogButton("否");

		List<PluginResult> sent = AppDriver.results(page.login, id[0], 2);
		assertEquals(PluginResult.Status.ERROR, sent.get(1).getStatus());
		JSONObject error = new JSONObject(sent.get(1).getMessage());
		assertEquals(-1, error.getInt("returnCode"));
		assertEquals("上传失败", error.getString("returnDes"));
	}

	@Test
	public void backEndsInTheRecordingFailedError() throws Exception {
		String[] id = new String[1];
		ActivityController<MediaRecorderActivity> recorder = openRecorder(id);
		PageHost.tap(recorder.get(), R$id.cut_button_back);
		page.returnFrom(recorder, surface(recorder));

		List<PluginResult> sent = AppDriver.results(page.login, id[0], 1);
		assertEquals(PluginResult.Status.ERROR, sent.get(0).getStatus());
		JSONObject error = new JSONObject(sent.get(0).getMessage());
		assertEquals(-1, error.getInt("returnCode"));
		assertEquals("录像失败", error.getString("returnDes"));
	}
}
