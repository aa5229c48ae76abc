package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static com.prilalix.checkstand.ui.AppDriver.startApp;
import static com.prilalix.qdpayplugin.PayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilalix.checkstand.ui.Login;
import com.prilalix.qdpayplugin.ui.view.ButtonBarView;
import com.prilalix.qdpayplugin.ui.view.PaymentFlowController;
import com.prilalix.qdpayplugin.ui.view.PaymentView;
import com.prilalix.qdpayplugin.ui.view.PhoneNumInputView;
import com.prilalix.qdpayplugin.ui.view.TransactionResultPage;
import com.prilalix.qdpayplugin.ui.view.TransactionSuccessView;
import com.renvovia.api.PluginResult;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;

/** qd_pay (601): swipe, verification, PIN, payment, receipt phone, signature, reply. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	static final String CARD = "6222020200112233445";
	static final String PIN = "123456";
	static final String READER = "1300012345";

	PayServer server;
	PayServer.Account account;

	@Before
	public void setUp() throws Exception {
		clearReaders();
		server = PayServer.start();
		account = new PayServer.Account(CARD, PIN, "1", "测试银行", 100000);
		server.putAccount(account);
	}

	static JSONObject payParam(String money, boolean inputMoney) throws Exception {
		return new JSONObject().put("appSign", "shop-sign").put("appOrderid", "order-1").put("payMoney", money)
				.put("addInfo", "add").put("payeeNo", "payee-1").put("payeeName", "Shop").put("payeePhone", "13800000000")
				.put("payeeEmail", "shop@example.com").put("payeeSign", "payee-sign").put("payerNo", "").put("payerName", "")
				.put("payerPhone", "").put("payerEmail", "").put("payerSign", "").put("isInputMoney", inputMoney);
	}

	@Test
	public void thePagePaysWithACardAndGetsItsResult() throws Exception {
		Login login = startApp().get();
		QDPayPluginActivity activity = callFromPage(login, "QDPayPlugin", "pay", payParam("12.50", false), "pay");
		waitForPage(activity, PaymentView.class);

		swipeOn(activity, READER, CARD);
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, PIN);
		waitForPage(activity, PhoneNumInputView.class);
		typeDigits(activity, "13912345678");
		tap(activity, "button_ok");
		waitForPage(activity, TransactionSuccessView.class);
		sign(activity);
		PluginResult result = resultToPage(login, activity, "pay");

		assertEquals(PluginResult.Status.OK, result.getStatus());
		JSONObject data = new JSONObject(result.getMessage());
		assertEquals(1, data.getInt("rescode"));
		assertEquals("12.5", data.getString("paymoney"));
		assertEquals("order-1", data.getString("apporderid"));
		assertEquals(100000 - 1250, account.balance);
		PayServer.Order order = server.orders().get(server.orders().size() - 1);
		assertEquals("13912345678", order.receivePhone);
		assertEquals("1", order.sucFlag);
		org.junit.Assert.assertNotEquals("", order.signature);
	}

	@Test
	public void anAmountTypedOnThePadIsPaidOnceTheServersQuestionIsConfirmed() throws Exception {
		account.questions.add("您确认向 Shop 付款吗？");
		QDPayPluginActivity activity = open(request("qd_pay", payParam("0", true)));
		waitForPage(activity, ButtonBarView.class);
		for (String key : new String[] { "2", "0", "＋", "5" }) {
			tapText(activity, key);
		}
		tapText(activity, "确定");
		waitForPage(activity, PaymentView.class);

		swipeOn(activity, READER, CARD);
		tapIn(awaitDialog("您确认向 Shop 付款吗？"), "是");
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, PIN);
		waitForPage(activity, PhoneNumInputView.class);
		tap(activity, "nav_r");
		waitForPage(activity, TransactionSuccessView.class);
		sign(activity);
		JSONObject reply = awaitReply(activity);

		assertEquals(1, reply.getInt("rescode"));
		assertEquals("25.0", reply.getString("payMoney"));
		assertEquals("qd_pay", reply.getString("action"));
		assertEquals(100000 - 2500, account.balance);
	}

	@Test
	public void aQuestionTheServerAddsAfterTwoConfirmedOnesIsAskedInTheNextRound() throws Exception {
		Collections.addAll(account.questions, "您确认向 Shop 付款吗？", "本次付款金额较大，是否继续？");
		QDPayPluginActivity activity = open(request("qd_pay", payParam("12.50", false)));
		swipeOn(activity, READER, CARD);
		confirmWhileAQuestionIsAdded(account, "您确认向 Shop 付款吗？", "本次付款金额较大，是否继续？", "请确认收款方为 Shop");
		waitForPage(activity, PaymentFlowController.class);
	}

	@Test
	public void aQuestionAnsweredNoTakesNoMoneyAndAsksForTheCardAgainUntilTheUserLeaves() throws Exception {
		account.questions.add("您确认向 Shop 付款吗？");
		QDPayPluginActivity activity = open(request("qd_pay", payParam("12.50", false)));
		swipeOn(activity, READER, CARD);
		tapIn(awaitDialog("您确认向 Shop 付款吗？"), "否");

		idleUntil("the card asked for again", () -> "请刷卡".equals(text(activity, "show_eif_msg")));
		assertTrue(page(activity) instanceof PaymentView);
		assertNull(reply(activity));
		pressBack(activity);
		JSONObject reply = awaitReply(activity);

		assertEquals(0, reply.getInt("rescode"));
		assertEquals("取消", reply.getString("resmsg"));
		assertEquals(100000, account.balance);
	}

	@Test
	public void aWrongPinIsRefusedByTheServerAndEndsInTheFailureReply() throws Exception {
		QDPayPluginActivity activity = open(request("qd_pay", payParam("12.50", false)));
		swipeOn(activity, READER, CARD);
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, "654321");
		waitForPage(activity, PhoneNumInputView.class);
		tap(activity, "nav_r");
		waitForPage(activity, TransactionResultPage.class);
		assertNotNull(withText(activity, "失败原因：密码错误"));
		tapText(activity, "重新交易");
		JSONObject reply = awaitReply(activity);

		assertEquals(-1, reply.getInt("rescode"));
		assertEquals("密码错误", reply.getString("resmsg"));
		assertEquals(100000, account.balance);
	}
}
