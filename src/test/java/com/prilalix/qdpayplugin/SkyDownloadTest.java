package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.startApp;
import static com.prilalix.qdpayplugin.PayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prilalix.adx.t26.ShadowT26QDLink;
import com.prilalix.checkstand.ui.Login;
import com.prilalix.qdpayplugin.ui.view.PaymentFlowController;
import com.prilalix.qdpayplugin.ui.view.SkyDownloadView;
import com.prilalix.qdpayplugin.ui.view.TransactionResultPage;
import com.renvovia.api.PluginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;

/** qd_skydownload (603): swipe on the two-way reader, PIN, bind the card on the server, reply with the card number. */
@RunWith(RobolectricTestRunner.class)
public class SkyDownloadTest {

	static final String CARD = "6222020200556677889";
	static final String PIN = "246810";
	static final String READER = "2600054321";

	PayServer server;

	@Before
	public void setUp() throws Exception {
		clearReaders();
		server = PayServer.start();
		server.putAccount(new PayServer.Account(CARD, PIN, "1", "测试银行", 5000));
	}

	@Test
	public void thePageBindsACard() throws Exception {
		JSONObject param = new JSONObject().put("appSign", "shop-sign").put("appOrderid", "bind-1").put("addInfo", "add")
				.put("payeeNo", "payee-1").put("payeeName", "Shop").put("payeePhone", "13800000000")
				.put("payeeEmail", "shop@example.com").put("payeeSign", "payee-sign");
		Login login = startApp().get();
		QDPayPluginActivity activity = callFromPage(login, "QDPayPlugin", "skydownload", param, "bind");
		waitForPage(activity, SkyDownloadView.class);
		ShadowT26QDLink.attach(READER);
		readyToSwipe(activity, READER);
		ShadowT26QDLink.swipe(CARD, READER);
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, PIN);
		waitForPage(activity, TransactionResultPage.class);
		assertNotNull(withText(activity, "银行卡号：622202******7889"));
		tapText(activity, "完成");
		JSONObject reply = awaitReply(activity);
		PluginResult result = resultToPage(login, activity, "bind");

		assertEquals(1, reply.getInt("rescode"));
		assertEquals(CARD, reply.getString("cardNo"));
		assertEquals(PluginResult.Status.OK, result.getStatus());
		assertEquals(1, new JSONObject(result.getMessage()).getInt("rescode"));
		assertEquals(READER, server.boundSerial(CARD));
	}
}
