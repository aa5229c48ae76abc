package com.prilalix.checkstand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alroza.checkstand.R$string;
import com.prilalix.professional.FrameworkActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The start: Login picks the start page, unzips or downloads the web app once, loads it, closes the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void turnTheExitCheckOff() {
		FrameworkActivity.setConfirmExitOnBack(false);
	}

	private static Login start() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	/** The one-time "create a home icon?" question; "no" goes on to the start page. */
	private static void declineShortcut() {
		Dialog question = AppDriver.showingDialog();
		assertTrue(question instanceof AlertDialog);
		((AlertDialog) question).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void firstStartUnzipsThePackagedAppLoadsItsPageAndClosesTheLoadingDialog() throws Exception {
		Login login = start();
		declineShortcut();
		assertTrue("loading dialog", ShadowDialog.getShownDialogs().get(0).isShowing());

		String url = AppDriver.loadPage(login);

		assertEquals("file:///" + login.getFilesDir() + "/index.html", url);
		assertTrue(new File(login.getFilesDir(), "index.html").exists());
		assertTrue(new File(login.getFilesDir(), "js/lib/phonegap.js").exists());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void secondStartLoadsThePageWithoutUnzippingOrAsking() throws Exception {
		Login first = start();
		declineShortcut();
		AppDriver.loadPage(first);
		File page = new File(first.getFilesDir(), "index.html");
		Files.write(page.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		first.finish();

		Login second = start();
		assertEquals("file:///" + second.getFilesDir() + "/index.html", AppDriver.loadPage(second));
		assertEquals("kept", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aStartThatCannotPutTheScriptInPlaceSaysSoAndUnzipsAgainOnTheNextStart() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// a folder stands where the unzipped script is copied to
		assertTrue(new File(files, "js/lib/phonegap.js/other").mkdirs());
		Login first = start();
		declineShortcut();
		awaitStorageMessage();
		File page = new File(files, "index.html");
		Files.write(page.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		AppDriver.showingDialog().dismiss();
		first.finish();

		start();
		awaitStorageMessage();
		assertTrue("unzipped again", page.length() != "kept".length());
	}

	private static void awaitStorageMessage() throws InterruptedException {
		AppDriver.idleUntil("the storage message", () -> AppDriver.showingDialog() != null
				&& AppDriver.describe(AppDriver.showingDialog().getWindow().getDecorView()).contains("存储空间不足"));
	}

	@Test
	public void withoutThePackagedZipTheDownloadPathFetchesAndUnzipsIt() throws Exception {
		Login login = start();
		declineShortcut();
		AppDriver.loadPage(login);
		File files = login.getFilesDir();
		assertTrue(new File(files, "index.html").delete());
		StandInServer.start().putFile("/www.zip", read(login.getAssets().open("www.zip")));
		String downloadUrl = login.getPackageManager()
				.getApplicationInfo(login.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("download_url");

		login.appView.loadUrl("about:blank");
		login.startDownload(downloadUrl);

		AppDriver.idleUntil("the downloaded page", () -> new File(files, "index.html").exists()
				&& !"about:blank".equals(org.robolectric.Shadows.shadowOf(login.appView).getLastLoadedUrl()));
		assertEquals("file:///" + files + "/index.html", AppDriver.loadPage(login));
	}

	@Test
	public void aFailedDownloadAsksToRetry() throws Exception {
		Login login = start();
		declineShortcut();
		AppDriver.loadPage(login);
		StandInServer.start().putFile("/missing.zip", null);

		login.startDownload("http://127.0.0.1:" + StandInServer.PORT + "/missing.zip");

		AppDriver.idleUntil("the retry dialog", () -> AppDriver.showingDialog() instanceof AlertDialog);
		AlertDialog retry = (AlertDialog) AppDriver.showingDialog();
		TextView message = retry.findViewById(android.R.id.message);
		assertEquals(login.getString(R$string.downloaderro), message.getText().toString());
	}

	@Test
	public void theBackKeyAsksBeforeLeavingOnceThePageTurnedTheCheckOn() throws Exception {
		Login login = start();
		declineShortcut();
		AppDriver.loadPage(login);

		login.exec("QDDevice", "checkExitDialog", "[{\"state\":true}]", "exit");
		AppDriver.idleUntil("the exit check", () -> FrameworkActivity.confirmExitOnBack);
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		AlertDialog confirm = (AlertDialog) AppDriver.showingDialog();
		assertNotNull(confirm);
		assertEquals("确认退出吗?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
