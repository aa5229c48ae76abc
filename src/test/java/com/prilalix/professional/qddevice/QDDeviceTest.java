package com.prilalix.professional.qddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.prilalix.app.QDapp;
import com.prilalix.checkstand.ui.AppDriver;
import com.prilalix.checkstand.ui.Login;
import com.prilalix.professional.FrameworkActivity;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** QDDevice's actions, called through the container's bridge on the started app. */
@RunWith(RobolectricTestRunner.class)
public class QDDeviceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void turnTheExitCheckOff() {
		FrameworkActivity.setConfirmExitOnBack(false);
	}

	@Test
	public void answersThePagesCalls() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSimSerialNumber("89860012345678901234");
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.notes";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		other.applicationInfo.processName = other.packageName;
		other.applicationInfo.nonLocalizedLabel = "Notes";
		shadowOf(app.getPackageManager()).installPackage(other);
		ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String name : Arrays.asList("system", "com.android.phone", "com.example.notes")) {
			running.add(new ActivityManager.RunningAppProcessInfo(name, 1000 + running.size(), new String[0]));
		}
		shadowOf(activities).setProcesses(running);
		Login login = AppDriver.startApp().get();

		assertEquals("\"1.0.0\"", AppDriver.call(login, "QDDevice", "getVersion", "[{}]").getMessage());
		JSONObject mobile = new JSONObject(AppDriver.call(login, "QDDevice", "getMobileInfo", "[{}]").getMessage());
		assertEquals("89860012345678901234", mobile.getString("SimNum"));
		assertEquals("860000000000001", mobile.getString("deviceId"));
		assertEquals(android.os.Build.MODEL, mobile.getString("phoneModel"));
		assertEquals("[{\"appName\":\"Notes\",\"packageName\":\"com.example.notes\"}]",
				AppDriver.call(login, "QDDevice", "getRunningProcess", "[{}]").getMessage());
		JSONArray installed = new JSONArray(AppDriver.call(login, "QDDevice", "getAllProcess", "[{}]").getMessage());
		assertTrue(installed.toString(), installed.toString().contains("{\"appName\":\"Notes\",\"packageName\":\"com.example.notes\"}"));
		assertTrue(installed.toString(), installed.toString().contains("\"packageName\":\"com.alroza.checkstand\""));
		PluginResult personalize = AppDriver.call(login, "QDDevice", "personalize", "[{}]");
		assertEquals(Status.ERROR, personalize.getStatus());
		assertEquals("\"尚未开发!\"", personalize.getMessage());

		String kill = AppDriver.exec(login, "QDDevice", "killRunningProcess", "[{\"packageName\":\"com.example.notes\"}]");
		AppDriver.idleUntil("the background process killed", () -> "com.example.notes".equals(shadowOf(activities).getBackgroundPackage()));
		String settings = AppDriver.exec(login, "QDDevice", "goNetworkSettings", "[{}]");
		Intent[] started = new Intent[1];
		AppDriver.idleUntil("the settings started", () -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"), started[0].getComponent());
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		QDapp.getInstance().setListening(true);
		String release = AppDriver.exec(login, "QDDevice", "releaseListener", "[{}]");
		AppDriver.idleUntil("the listener released", () -> !(Boolean) ReflectionHelpers.getField(QDapp.getInstance(), "flag"));
		for (String id : new String[] { kill, settings, release }) {
			assertTrue(id, login.getResults(id).isEmpty());
		}
	}

	@Test
	public void checkExitDialogMakesTheBackKeyAskThenExit() throws Exception {
		Login login = AppDriver.startApp().get();
		AppDriver.exec(login, "QDDevice", "checkExitDialog", "[{\"state\":true}]");
		AppDriver.idleUntil("the exit check", () -> FrameworkActivity.confirmExitOnBack);

		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog confirm = (AlertDialog) AppDriver.showingDialog();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idleUntil("the process killed", () -> ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theSdCardListenerRunsOnMountUntilReleased() throws Exception {
		Login login = AppDriver.startApp().get();
		AppDriver.exec(login, "QDDevice", "setSDDeviceListener", "[{\"listener\":\"onCardIn\"}]");
		AppDriver.idleUntil("the listener set", () -> listening());

		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		AppDriver.idleUntil("the page's listener run", () -> calls(login) == 1);

		AppDriver.exec(login, "QDDevice", "releaseSDDeviceListener", "[{}]");
		AppDriver.idleUntil("the listener released", () -> !listening());
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls(login));
	}

	private boolean listening() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof MediaMountReceiver) {
				return true;
			}
		}
		return false;
	}

	private static int calls(Login login) {
		return Collections.frequency(login.getSentJavascript(), "onCardIn()");
	}
}
