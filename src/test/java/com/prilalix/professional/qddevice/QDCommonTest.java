package com.prilalix.professional.qddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.prilalix.checkstand.ui.AppDriver;
import com.prilalix.checkstand.ui.Login;
import com.prilalix.loc.QDlocation;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowProcess;

import standin.ApnStandIn;
import standin.ContactsStandIn;

/** QDCommon's actions, called through the container's bridge on the started app. */
@RunWith(RobolectricTestRunner.class)
public class QDCommonTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void noFixFromAnEarlierStart() {
		QDlocation.instance = null;
	}

	@Test
	public void answersThePagesCalls() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE"); // the shadow leaves the type's name out
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
		Robolectric.buildContentProvider(ApnStandIn.class).create("telephony").get().prefer("cmnet", null, null);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		Login login = AppDriver.startApp().get();

		byte[] md5 = MessageDigest.getInstance("MD5").digest("secretSALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
		assertEquals(JSONObject.quote(String.format("%032x", new BigInteger(1, md5))),
				AppDriver.call(login, "QDCommon", "loginPwdHash", "[{\"pwd\":\"secret\"}]").getMessage());
		assertEquals(Status.JSON_EXCEPTION, AppDriver.call(login, "QDCommon", "loginPwdHash", "[{}]").getStatus());
		assertEquals("\"CMNET\"", AppDriver.call(login, "QDCommon", "getNetType", "[{}]").getMessage());
		assertEquals("{\"locationEnable\":true}", AppDriver.call(login, "QDCommon", "getLocationEnable", "[{}]").getMessage());
		assertEquals("{\"CameraCount\":2}", AppDriver.call(login, "QDCommon", "getDeviceCameraCount", "[{}]").getMessage());

		JSONObject device = new JSONObject(AppDriver.call(login, "QDCommon", "getDeviceInfo", "[{}]").getMessage());
		assertEquals("860000000000001", device.getString("phoneeqno"));
		assertEquals("460001234567890", device.getString("imsi"));
		assertEquals("android", device.getJSONObject("mobliedeviceinfo").getString("name"));
		assertEquals("1.0.0", device.getString("versionname"));
		assertEquals("none", device.getString("bluemac"));

		assertEquals("false", AppDriver.call(login, "QDCommon", "isHaveShortIcon", "[{}]").getMessage());
		assertEquals("true", AppDriver.call(login, "QDCommon", "addShortIcon", "[{}]").getMessage());
		assertEquals("true", AppDriver.call(login, "QDCommon", "removeShortIcon", "[{}]").getMessage());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent removed = sent.get(sent.size() - 1);
		Intent added = sent.get(sent.size() - 2);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", added.getAction());
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", removed.getAction());
		Intent shortcut = added.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertTrue(shortcut.filterEquals(removed.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)));

		String exit = AppDriver.exec(login, "QDCommon", "exitApplication", "[{}]");
		AppDriver.idleUntil("the process killed", () -> ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(login.getResults(exit).isEmpty());
	}

	@Test
	public void getLocationAnswersNullUntilThereIsAFixThenTheFix() throws Exception {
		Login login = AppDriver.startApp().get();
		PluginResult none = AppDriver.call(login, "QDCommon", "getLocation", "[{}]");
		assertEquals(Status.OK, none.getStatus());
		assertEquals("null", none.getMessage());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		fix.setAccuracy(30f);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AppDriver.idleUntil("a fix", () -> QDlocation.getInstance().getBDLocation() != null);

		JSONObject location = new JSONObject(AppDriver.call(login, "QDCommon", "getLocation", "[{}]").getMessage());
		assertEquals("31.25", location.getString("latitude"));
		assertEquals("121.5", location.getString("longitude"));
		assertEquals("30.0", location.getString("radius"));
		assertEquals("161", location.getString("code"));
	}

	@Test
	public void getContactAnswersThePickedNumberOrFailureOnCancel() throws Exception {
		ContactsStandIn contacts = Robolectric.buildContentProvider(ContactsStandIn.class)
				.create(ContactsContract.AUTHORITY).get();
		Uri picked = contacts.add("张三", "13800138000");
		Login login = AppDriver.startApp().get();

		String pick = AppDriver.exec(login, "QDCommon", "getContact", "[{}]");
		Intent picker = next(login);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		deliver(login, picker, Activity.RESULT_OK, new Intent().setData(picked));
		PluginResult ok = AppDriver.results(login, pick, 1).get(0);
		assertEquals(Status.OK, ok.getStatus());
		assertEquals("{\"phoneNumber\":\"13800138000\",\"rescode\":1,\"resmsg\":\"成功\"}", ok.getMessage());

		String cancel = AppDriver.exec(login, "QDCommon", "getContact", "[{}]");
		deliver(login, next(login), Activity.RESULT_CANCELED, null);
		PluginResult failed = AppDriver.results(login, cancel, 1).get(0);
		assertEquals(Status.ERROR, failed.getStatus());
		assertEquals("{\"phoneNumber\":\"\",\"rescode\":-1,\"resmsg\":\"失败\"}", failed.getMessage());
	}

	/**
	 * Hands the picker's result back. The plugin starts the picker from its worker thread, so
	 * Robolectric may list the started Intent a moment before it knows the Intent's request code.
	 */
	private static void deliver(Login login, Intent picker, int resultCode, Intent data) throws InterruptedException {
		AppDriver.idleUntil("the picker's request code", () -> {
			try {
				shadowOf(login).receiveResult(picker, resultCode, data);
				return true;
			} catch (NullPointerException notYetKnown) {
				return false;
			}
		});
	}

	/** The activity the plugin started, once it has. */
	private static Intent next(Login login) throws InterruptedException {
		Intent[] started = new Intent[1];
		AppDriver.idleUntil("an activity started", () -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		return started[0];
	}
}
