package com.prilalix.professional.qddevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroza.checkstand.R$id;
import com.alroza.checkstand.R$string;
import com.prilalix.app.QDapp;
import com.prilalix.checkstand.ui.AppDriver;
import com.prilalix.checkstand.ui.Login;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInServer;

/** QDUpdateHelper's actions, called through the container's bridge on the started app. */
@RunWith(RobolectricTestRunner.class)
public class QDUpdateHelperTest {

	private static final String SERVER = "http://127.0.0.1:" + StandInServer.PORT;

	@Before
	public void noDownloadLeftFromAnEarlierStart() {
		QDapp.downloadedBytes = 0;
		QDapp.totalBytes = 0;
	}

	@Test
	public void updateReportsAFailureStopsOnCancelThenDownloadsAndInstalls() throws Exception {
		byte[] apk = new byte[300000];
		new Random(7).nextBytes(apk);
		StandInServer.start().putFile("/app.apk", apk, apk.length); // a second's download
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Login login = AppDriver.startApp().get();
		assertEquals("true", AppDriver.call(login, "QDUpdateHelper", "canUpdate", "[{}]").getMessage());

		update(login, "/missing.apk");
		AppDriver.idleUntil("the page's errorCallback", () -> login.getSentJavascript().contains("onUpdateError({errorDes:'下载失败，请稍候再试'})"));

		update(login, "/app.apk");
		AppDriver.idleUntil("the download under way", () -> AppDriver.showingDialog() instanceof AlertDialog
				&& ((ProgressBar) AppDriver.showingDialog().findViewById(R$id.progressBar1)).getProgress() > 0);
		AlertDialog progress = (AlertDialog) AppDriver.showingDialog();
		progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idleUntil("the dialog closed", () -> !progress.isShowing());
		assertFalse("installed after a cancel", ShadowProcess.wasKilled(Process.myPid()));
		assertNull(shadowOf(login).getNextStartedActivity());

		update(login, "/app.apk");
		AppDriver.idleUntil("the install", () -> ShadowProcess.wasKilled(Process.myPid()));
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue("saved outside the app's own storage", install.getData().getPath().startsWith(login.getCacheDir().getPath()));
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		ProgressBar bar = shown.findViewById(R$id.progressBar1);
		assertEquals(apk.length, bar.getMax());
		assertEquals(apk.length, bar.getProgress());
		assertEquals("292K/292K", ((TextView) shown.findViewById(R$id.textView2)).getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aServerThatAnswersEachPartWithTheWholeFileFailsTheDownloadInsteadOfInstallingIt() throws Exception {
		byte[] apk = new byte[300000];
		new Random(9).nextBytes(apk);
		// it says it takes ranges, then sends every part's request the whole file with 200
		StandInServer.start().handle("/whole.apk", ex -> {
			boolean head = "HEAD".equals(ex.getRequestMethod());
			ex.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
			ex.sendResponseHeaders(head && ex.getRequestHeaders().containsKey("Range") ? 206 : 200, head ? -1 : apk.length);
			if (!head) {
				ex.getResponseBody().write(apk);
			}
			ex.close();
		});
		Login login = AppDriver.startApp().get();

		update(login, "/whole.apk");
		AppDriver.idleUntil("the page's errorCallback", () -> login.getSentJavascript().contains("onUpdateError({errorDes:'下载失败，请稍候再试'})"));
		assertFalse("installed", ShadowProcess.wasKilled(Process.myPid()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aModuleIsDownloadedAndUnzippedAndItsVersionReadBeforeAndAfter() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		StandInServer.start().putFile("/shop.zip", zip("shop/Version", "5\n1.2.0\n", "shop/index.html", "<p>shop</p>"));
		Login login = AppDriver.startApp().get();
		String shop = "[{\"moduleName\":\"shop\"}]";

		assertEquals("{\"version\":\"noExists\"}", AppDriver.call(login, "QDUpdateHelper", "checkModuelVersion", shop).getMessage());
		PluginResult noModule = AppDriver.call(login, "QDUpdateHelper", "checkModuleVersionInfo", shop);
		assertEquals(Status.ERROR, noModule.getStatus());
		assertEquals("{\"errorCode\":-3,\"errorDesc\":\"该模块不存在\"}", noModule.getMessage());
		String plugin = login.getString(R$string.paymentPluginVersion);
		JSONObject before = new JSONObject(AppDriver.call(login, "QDUpdateHelper", "getAllModuleVersionInfos", "[{}]").getMessage());
		assertEquals("860000000000001", before.getString("deviceID"));
		assertEquals("[{\"name\":\"app\",\"versionCode\":\"1\",\"versionName\":\"1.0.0\"},"
				+ "{\"name\":\"plugin\",\"versionCode\":0,\"versionName\":\"" + plugin + "\"}]", before.getJSONArray("modules").toString());
		assertEquals("{\"versionCode\":0,\"versionName\":\"" + plugin + "\"}",
				AppDriver.call(login, "QDUpdateHelper", "getPayPluginVersionInfo", "[{}]").getMessage());

		String request = AppDriver.exec(login, "QDUpdateHelper", "requestUpdateModule",
				"[{\"url\":\"" + SERVER + "/shop.zip\",\"moduleName\":\"shop\",\"callbackListener\":\"onModule\"}]");
		AppDriver.idleUntil("the module installed", () -> login.getSentJavascript().contains("onModule(1,100);"));
		assertTrue(login.getSentJavascript().contains("onModule(2,100);"));
		assertTrue(login.getSentJavascript().contains("onModule(3,100);"));
		assertEquals("<p>shop</p>", new String(Files.readAllBytes(
				new File(login.getFilesDir(), "module/shop/index.html").toPath()), StandardCharsets.UTF_8));
		assertTrue(login.getResults(request).isEmpty());

		assertEquals("{\"version\":\"5\"}", AppDriver.call(login, "QDUpdateHelper", "checkModuelVersion", shop).getMessage());
		assertEquals("{\"versionCode\":\"5\",\"versionName\":\"1.2.0\"}",
				AppDriver.call(login, "QDUpdateHelper", "checkModuleVersionInfo", shop).getMessage());
		JSONArray after = new JSONObject(AppDriver.call(login, "QDUpdateHelper", "getAllModuleVersionInfos", "[{}]").getMessage())
				.getJSONArray("modules");
		assertEquals("{\"versionCode\":\"5\",\"versionName\":\"1.2.0\",\"name\":\"shop\"}", after.getJSONObject(2).toString());
	}

	/** A zip of the given name/content pairs. */
	private static byte[] zip(String... entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry(entries[i]));
				zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static void update(Login login, String path) {
		AppDriver.exec(login, "QDUpdateHelper", "update",
				"[{\"url\":\"" + SERVER + path + "\",\"errorCallback\":\"onUpdateError\",\"isForce\":\"0\"}]");
	}
}
