package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.startApp;
import static com.prilalix.qdpayplugin.PayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prilalix.checkstand.ui.Login;
import com.prilalix.qdpayplugin.ui.view.BalanceView;
import com.prilalix.qdpayplugin.ui.view.PaymentFlowController;
import com.prilalix.qdpayplugin.ui.view.TransactionResultPage;
import com.renvovia.api.PluginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;

/** qd_query (602): swipe, balance verification, PIN, balance query, reply with balance and card number. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

	static final String CARD = "6222020200112233445";
	static final String PIN = "123456";
	static final String READER = "1300012345";

	@Before
	public void setUp() throws Exception {
		clearReaders();
		PayServer.start().putAccount(new PayServer.Account(CARD, PIN, "2", "测试银行", 345678));
	}

	static JSONObject queryParam() throws Exception {
		return new JSONObject().put("appSign", "shop-sign").put("appOrderid", "query-1").put("addInfo", "add")
				.put("payeeNo", "payee-1").put("payeeName", "Shop").put("payeePhone", "13800000000")
				.put("payeeEmail", "shop@example.com").put("payeeSign", "payee-sign");
	}

	/** Swipes the card on the balance page and enters the PIN. */
	static void swipeAndEnterPin(QDPayPluginActivity activity, String cardNo, String pin) throws Exception {
		waitForPage(activity, BalanceView.class);
		swipeOn(activity, READER, cardNo);
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, pin);
	}

	@Test
	public void thePageQueriesTheBalanceOfACard() throws Exception {
		Login login = startApp().get();
		QDPayPluginActivity activity = callFromPage(login, "QDPayPlugin", "query", queryParam(), "query");
		swipeAndEnterPin(activity, CARD, PIN);
		waitForPage(activity, TransactionResultPage.class);
		assertNotNull(withText(activity, "余额：3456.78 元"));
		tapText(activity, "完成");
		PluginResult result = resultToPage(login, activity, "query");

		assertEquals(PluginResult.Status.OK, result.getStatus());
		JSONObject data = new JSONObject(result.getMessage());
		assertEquals(1, data.getInt("rescode"));
		assertEquals("3456.78", data.getString("cardbalance"));
		assertEquals(CARD, data.getString("cardNo"));
	}

	@Test
	public void anUnknownCardIsRefusedByTheServer() throws Exception {
		QDPayPluginActivity activity = open(request("qd_query", queryParam()));
		swipeAndEnterPin(activity, "6222029999999999999", PIN);
		waitForPage(activity, TransactionResultPage.class);
		assertNotNull(withText(activity, "失败原因：卡号无效或不受理此卡"));
		tapText(activity, "完成");
		JSONObject reply = awaitReply(activity);

		assertEquals(-1, reply.getInt("rescode"));
		assertEquals("", reply.getString("cardbalance"));
		assertEquals("qd_query", reply.getString("action"));
	}
}
