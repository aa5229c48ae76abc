package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static com.prilalix.qdpayplugin.PayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.widget.Spinner;

import com.prilalix.adx.ReaderLine;
import com.prilalix.adx.o13.ShadowO13QDLink;
import com.prilalix.adx.t26.ShadowT26QDLink;
import com.prilalix.qdpayplugin.ui.view.BankCardView;
import com.prilalix.qdpayplugin.ui.view.DeviceNumberView;
import com.prilalix.qdpayplugin.ui.view.SelectDeviceNumberView;
import com.prilalix.qdpayplugin.util.PayUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.PayServer;

/**
 * qd_getCardNoAndEQDeviceNo (606): a swipe gives the card number and the reader's number;
 * qd_devicenumber (609): the reader's number, its type picked from the server's driver list;
 * the back key on either; requests the plugin cannot take.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderNumberTest {

	static final String CARD = "6222020200112233445";
	static final String ONE_WAY = "1300012345";
	static final String TWO_WAY = "2600054321";

	@Before
	public void setUp() throws Exception {
		clearReaders();
		PayServer.start();
	}

	static JSONObject signed() throws Exception {
		return new JSONObject().put("appSign", "shop-sign");
	}

	/** On the 609 list page: waits for the server's driver list, picks the reader type and taps 确定. */
	static void pick(QDPayPluginActivity activity, String type) throws Exception {
		choose(activity, type);
		tapText(activity, "确定");
		waitForPage(activity, DeviceNumberView.class);
	}

	/** On the 609 list page: waits for the server's driver list and selects the reader type. */
	static void choose(QDPayPluginActivity activity, String type) throws Exception {
		waitForPage(activity, SelectDeviceNumberView.class);
		Spinner spinner = view(activity, "payplugin_select_device_number_spinner1");
		idleUntil("the driver list", spinner::isEnabled);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (type.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		idleUntil("the pick", () -> type.equals(spinner.getSelectedItem()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSwipeGivesTheCardNumberAndTheReadersNumber() throws Exception {
		QDPayPluginActivity activity = open(request("qd_getCardNoAndEQDeviceNo", signed()));
		waitForPage(activity, BankCardView.class);
		swipeOn(activity, ONE_WAY, CARD);
		JSONObject reply = awaitReply(activity);

		assertEquals("1", reply.getString("rescode"));
		assertEquals(CARD, reply.getString("bankCardNumber"));
		assertEquals(ONE_WAY, reply.getString("eqDeviceNumber"));
	}

	@Test
	public void aReaderWhoseStoredKeysLackOneGetsThemAgainFromTheServer() throws Exception {
		QDPayPluginActivity activity = open(request("qd_getCardNoAndEQDeviceNo", signed()));
		// an earlier key download for this reader left the line key alone on the phone
		PayUtils.saveNumSecretKey(ONE_WAY, ReaderLine.serverKeys(ONE_WAY)[0], "");
		swipeOn(activity, ONE_WAY, CARD);
		JSONObject reply = awaitReply(activity);

		assertEquals("1", reply.getString("rescode"));
		assertEquals(CARD, reply.getString("bankCardNumber"));
	}

	@Test
	public void aOneWayReaderPickedFromTheListTellsItsNumberOnASwipe() throws Exception {
		QDPayPluginActivity activity = open(request("qd_devicenumber", signed().put("btnText", "用这个刷卡器")));
		pick(activity, "13");
		plugReader();
		ShadowO13QDLink.swipe(CARD, ONE_WAY);
		idleUntil("the reader's number", () -> withText(activity, "用这个刷卡器") != null);
		assertEquals(ONE_WAY, text(activity, "payplugin_get_device_number_textview_2"));
		tapText(activity, "用这个刷卡器");
		JSONObject reply = awaitReply(activity);

		assertEquals("1", reply.getString("rescode"));
		assertEquals(ONE_WAY, reply.getString("devicenumber"));
		assertEquals("qd_devicenumber", reply.getString("action"));
	}

	@Test
	public void aTwoWayReaderIsAskedForItsNumber() throws Exception {
		QDPayPluginActivity activity = open(request("qd_devicenumber", signed()));
		pick(activity, "26");
		ShadowT26QDLink.attach(TWO_WAY);
		plugReader();
		idleUntil("the reader's number", () -> withText(activity, "提交") != null);
		tapText(activity, "提交");
		JSONObject reply = awaitReply(activity);

		assertEquals("1", reply.getString("rescode"));
		assertEquals(TWO_WAY, reply.getString("devicenumber"));
	}

	@Test
	public void theDriverListKeepsEachDriverOnceAndATypeWithoutAMatchingDriverLeavesTheReaderInUse()
			throws Exception {
		List<PayServer.Driver> drivers = PayServer.start().drivers();
		List<PayServer.Driver> added = Arrays.asList(
				new PayServer.Driver("2612", "QD two-way reader B", "android", "t", "26", "QDLink_T26", "2"),
				new PayServer.Driver("27", "QD card terminal", "android", "x", "27", "QDLink_X27", "1"),
				new PayServer.Driver("28", "QD two-way reader C", "android", "t", "20", "QDLink_T20", "2"));
		drivers.addAll(added);
		try {
			QDPayPluginActivity first = open(request("qd_devicenumber", signed()));
			choose(first, "13");
			assertEquals(13, PayUtils.matchedVersion);
			choose(first, "27");
			assertEquals(13, PayUtils.matchedVersion);
			assertEquals(-1, PayUtils.resolveDriverType("2800000000", first.getDbAdapter()));
			assertEquals(13, PayUtils.matchedVersion);
			pressBack(first);
			awaitReply(first);

			QDPayPluginActivity again = open(request("qd_devicenumber", signed()));
			choose(again, "26");
			Cursor rows = again.getDbAdapter().query("driver_type", "*", "name='QD two-way reader B'");
			assertEquals(1, rows.getCount());
			rows.close();
		} finally {
			drivers.removeAll(added);
		}
	}

	@Test
	public void theBackKeyEndsEitherJobWithCode0() throws Exception {
		QDPayPluginActivity card = open(request("qd_getCardNoAndEQDeviceNo", signed()));
		readyToSwipe(card, ONE_WAY);
		pressBack(card);
		JSONObject cardReply = awaitReply(card);
		assertEquals("0", cardReply.getString("rescode"));
		assertEquals("", cardReply.getString("bankCardNumber"));
		clearReaders();

		QDPayPluginActivity reader = open(request("qd_devicenumber", signed()));
		pick(reader, "13");
		pressBack(reader);
		waitForPage(reader, SelectDeviceNumberView.class);
		pressBack(reader);
		JSONObject readerReply = awaitReply(reader);
		assertEquals("0", readerReply.getString("rescode"));
		assertEquals("", readerReply.getString("devicenumber"));
		assertEquals("qd_devicenumber", readerReply.getString("action"));
	}

	@Test
	public void aRequestThePluginCannotTakeIsAnsweredWithCodeMinus1() throws Exception {
		QDPayPluginActivity unknown = open(request("qd_refund", signed()));
		assertTrue(unknown.isFinishing());
		JSONObject reply = reply(unknown);
		assertEquals(-1, reply.getInt("rescode"));
		assertEquals("参数错误，没有此类服务", reply.getString("resmsg"));
		assertEquals("qd_refund", reply.getString("action"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		QDPayPluginActivity unsigned = open(request("qd_devicenumber", new JSONObject().put("btnText", "提交")));
		assertTrue(unsigned.isFinishing());
		reply = reply(unsigned);
		assertEquals(-1, reply.getInt("rescode"));
		assertEquals("No value for appSign", reply.getString("resmsg"));
	}
}
