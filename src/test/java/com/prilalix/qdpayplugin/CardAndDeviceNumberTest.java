package com.prilalix.qdpayplugin;

import static com.prilalix.qdpayplugin.PayDriver.*;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.prilalix.adx.o13.ShadowO13QDLink;
import com.prilalix.adx.t26.ShadowT26QDLink;
import com.prilalix.qdpayplugin.ui.view.BankCardView;
import com.prilalix.qdpayplugin.ui.view.DeviceNumberView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;

/** qd_getCardNoAndEQDeviceNo (606) and qd_devicenumber (609), as another app asks for them by Intent. */
@RunWith(RobolectricTestRunner.class)
public class CardAndDeviceNumberTest {

	static final String CARD = "6222020200998877665";
	static final String T26_READER = "2600067890";
	static final String O13_READER = "1300024680";

	@Before
	public void setUp() throws Exception {
		clearReaders();
		PayServer.start();
	}

	@Test
	public void aSwipeOnTheTwoWayReaderGivesTheCardAndReaderNumbers() throws Exception {
		QDPayPluginActivity activity = open(request("qd_getCardNoAndEQDeviceNo", new JSONObject().put("appSign", "app-sign")));
		waitForPage(activity, BankCardView.class);
		ShadowT26QDLink.attach(T26_READER);
		readyToSwipe(activity, T26_READER);
		ShadowT26QDLink.swipe(CARD, T26_READER);
		JSONObject reply = awaitReply(activity);

		assertEquals("1", reply.getString("rescode"));
		assertEquals(CARD, reply.getString("bankCardNumber"));
		assertEquals(T26_READER, reply.getString("eqDeviceNumber"));
	}

	@Test
	public void theReaderNumberIsReadFromAReaderOfTheTypePicked() throws Exception {
		QDPayPluginActivity activity = open(request("qd_devicenumber", new JSONObject().put("appSign", "app-sign")));
		idleUntil("the reader types from the server", () -> view(activity, "payplugin_select_device_number_button1").isShown());
		Spinner types = view(activity, "payplugin_select_device_number_spinner1");
		assertEquals(2, types.getCount());
		types.setSelection(1);
		assertEquals("13", types.getSelectedItem());
		tap(activity, "payplugin_select_device_number_button1");
		waitForPage(activity, DeviceNumberView.class);
		readyToSwipe(activity, O13_READER);
		ShadowO13QDLink.swipe(CARD, O13_READER);
		idleUntil("the reader's number", () -> O13_READER.equals(text(activity, "payplugin_get_device_number_textview_2")));
		tap(activity, "payplugin_get_device_number_button1");
		JSONObject reply = awaitReply(activity);

		assertEquals("1", reply.getString("rescode"));
		assertEquals(O13_READER, reply.getString("devicenumber"));
		assertEquals("qd_devicenumber", reply.getString("action"));
	}
}
