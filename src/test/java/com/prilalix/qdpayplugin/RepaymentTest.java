package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.describe;
import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static com.prilalix.checkstand.ui.AppDriver.startApp;
import static com.prilalix.qdpayplugin.PayDriver.*;
import static com.prilalix.qdpayplugin.TransferPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilalix.checkstand.ui.Login;
import com.prilalix.qdpayplugin.ui.view.BalanceView2;
import com.prilalix.qdpayplugin.ui.view.PaymentFlowController;
import com.prilalix.qdpayplugin.ui.view.choice.ChoiceView;
import com.prilalix.qdpayplugin.ui.view.repayment.BankListView;
import com.prilalix.qdpayplugin.ui.view.repayment.RepayConfirmView;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentView;
import com.renvovia.api.PluginResult;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;
import standin.TransferDesk;

/** Credit-card repayment (qd_repayment 605, qd_repaymentv2 608): from the request through the pages, the reader and the server to the reply. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {

	static final String PAYER = "6222020200112233";
	static final String CREDIT = "4392250011223344";
	static final String DEBIT = "6217000011112222";

	PayServer server;
	TransferDesk desk;

	@Before
	public void setUp() throws Exception {
		clearReaders();
		desk = TransferDesk.start();
		desk.reset();
		server = PayServer.start();
		server.putAccount(new PayServer.Account(PAYER, "123456", "1", "工商银行", 1000000));
		server.putAccount(new PayServer.Account(CREDIT, "111111", "2", "招商银行", -300000));
		server.putAccount(new PayServer.Account(DEBIT, "222222", "1", "农业银行", 0));
	}

	/** A flow that reached the reader lets it go when it ends; the next test starts with a fresh one. */
	@After
	public void tearDown() throws Exception {
		awaitReaderReleased();
	}

	static JSONObject repaymentParam() throws Exception {
		return new JSONObject().put("appSign", "shop-sign").put("appOrderid", "order-r1").put("addInfo", "")
				.put("payeeNo", "shop-1").put("payeeName", "Shop").put("payeeSign", "payee-sign")
				.put("backUrl", "http://shop.example/back");
	}

	/** Fills the repayment form and taps "下一步". */
	static void fillForm(QDPayPluginActivity activity, String holder, String card, String amount) {
		type(activity, "payplugin_repayment_edittext1", holder);
		type(activity, "payplugin_repayment_edittext2", card);
		type(activity, "payplugin_repayment_edittext3", amount);
		type(activity, "payplugin_repayment_edittext4", "13800138000");
		type(activity, "payplugin_transfer_edittext7", "李四");
		tap(activity, "payplugin_repayment_button2");
	}

	@Test
	public void aRepaymentFromTheFormPaysTheCreditCardRepliesItsTenFieldsAndKeepsTheCard() throws Exception {
		QDPayPluginActivity activity = open(request("qd_repayment", repaymentParam()));
		fillForm(activity, "赵六", CREDIT, "500");

		waitForPage(activity, RepayConfirmView.class);
		assertEquals("招商银行", text(activity, "payplugin_repayment_confirm_textview3"));
		assertEquals("1.50元", text(activity, "payplugin_repayment_confirm_textview5"));
		assertEquals("501.50元", text(activity, "payplugin_repayment_confirm_textview6"));
		tap(activity, "payplugin_repayment_confirm_button1");
		swipeAndEnterPin(activity, PAYER, "123456");

		assertEquals("还款成功", resultHeading(activity));
		assertEquals("完成", tapResultButton(activity));
		JSONObject reply = awaitReply(activity);
		assertEquals("1", reply.getString("rescode"));
		assertEquals("还款成功", reply.getString("resmsg"));
		assertEquals("622202******2233", reply.getString("payerCardNo"));
		assertEquals("439225******3344", reply.getString("payeeCardNo"));
		assertEquals("赵六", reply.getString("payeeName"));
		assertEquals("500.00", reply.getString("repaymentMoney"));
		assertEquals("501.50", reply.getString("payMoney"));
		assertEquals("1.50", reply.getString("fee"));
		assertEquals("order-r1", reply.getString("appOrderid"));
		assertEquals("http://shop.example/back", reply.getString("backUrl"));
		assertEquals("qd_repayment", reply.getString("action"));
		assertEquals(1000000 - 50150, server.account(PAYER).balance);
		assertEquals(-300000 + 50000, server.account(CREDIT).balance);

		// the next repayment offers the card from the history
		QDPayPluginActivity next = open(request("qd_repayment", repaymentParam()));
		tap(next, "payplugin_repayment_button1");
		waitForPage(next, BankListView.class);
		assertTrue(describe(next.getWindow().getDecorView()).contains("招商银行-(尾号3344)-赵六"));
		type(next, "payplugin_banklistview_edittext1", "200");
		type(next, "payplugin_banklistview_edittext3", "13800138000");
		type(next, "payplugin_banklistview_edit_payer_name", "李四");
		tap(next, "payplugin_banklistview_button1");
		waitForPage(next, RepayConfirmView.class);
		assertEquals("赵六", text(next, "payplugin_repayment_confirm_textview1"));
		assertEquals("200.00元", text(next, "payplugin_repayment_confirm_textview4"));
	}

	@Test
	public void thePagesRepaymentCallGetsTheMappedResult() throws Exception {
		Login login = startApp().get();
		QDPayPluginActivity plugin = callFromPage(login, "QDPayPlugin", "repayment", repaymentParam(), "repayment");
		fillForm(plugin, "赵六", CREDIT, "1000");
		waitForPage(plugin, RepayConfirmView.class);
		tap(plugin, "payplugin_repayment_confirm_button1");
		swipeAndEnterPin(plugin, PAYER, "123456");
		resultHeading(plugin);
		tapResultButton(plugin);

		PluginResult result = resultToPage(login, plugin, "repayment");
		assertEquals(PluginResult.Status.OK, result.getStatus());
		JSONObject message = new JSONObject(result.getJSONString()).getJSONObject("message");
		assertEquals(1, message.getInt("rescode"));
		assertEquals("439225******3344", message.getString("payeeCardNo"));
		assertEquals("1000.00", message.getString("transferMoney"));
		assertEquals("1003.00", message.getString("payMoney"));
		assertEquals("3.00", message.getString("fee"));
	}

	@Test
	public void aQuestionTheServerAddsAfterTwoConfirmedOnesIsAskedInTheNextRound() throws Exception {
		Collections.addAll(server.account(PAYER).questions, "本次还款金额较大，是否继续？", "请确认信用卡卡号无误");
		QDPayPluginActivity activity = open(request("qd_repayment", repaymentParam()));
		fillForm(activity, "赵六", CREDIT, "500");
		waitForPage(activity, RepayConfirmView.class);
		tap(activity, "payplugin_repayment_confirm_button1");
		swipeOn(activity, READER, PAYER);
		confirmWhileAQuestionIsAdded(server.account(PAYER), "本次还款金额较大，是否继续？", "请确认信用卡卡号无误", "请确认持卡人为赵六");
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, "123456");
		assertEquals("还款成功", resultHeading(activity));
	}

	/** What another app sends for qd_repaymentv2: everything the repayment needs. */
	static JSONObject repaymentV2Param(double money) throws Exception {
		return repaymentParam().put("appOrderid", "order-r2").put("transferMoney", money).put("payMoney", money)
				.put("payerPhone", "13800138000").put("transferPayeeName", "赵六").put("payeeCardno", CREDIT)
				.put("payeeBankname", "招商银行").put("payerName", "李四");
	}

	@Test
	public void aRepaymentV2RepliesTheServersAnswerUnchanged() throws Exception {
		QDPayPluginActivity activity = open(request("qd_repaymentv2", repaymentV2Param(300)));
		waitForPage(activity, BalanceView2.class);
		swipeAndEnterPin(activity, PAYER, "123456");

		JSONObject reply = awaitReply(activity);
		TransferDesk.Transfer repayment = desk.transfers().iterator().next();
		assertEquals("qd_repaymentv2", reply.remove("action"));
		assertEquals(new JSONObject(repayment.answered).toString(), reply.toString());
		assertEquals("1", reply.getString("sucflag"));
		assertEquals("order-r2", reply.getString("apporderid"));
		assertEquals(-300000 + 30000, server.account(CREDIT).balance);
	}

	@Test
	public void aRepaymentV2AsksTheQuestionTheServerAddsAfterTwoConfirmedOnes() throws Exception {
		Collections.addAll(server.account(PAYER).questions, "本次还款金额较大，是否继续？", "请确认信用卡卡号无误");
		QDPayPluginActivity activity = open(request("qd_repaymentv2", repaymentV2Param(300)));
		waitForPage(activity, BalanceView2.class);
		swipeOn(activity, READER, PAYER);
		confirmWhileAQuestionIsAdded(server.account(PAYER), "本次还款金额较大，是否继续？", "请确认信用卡卡号无误", "请确认持卡人为赵六");
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, "123456");
		assertEquals("1", awaitReply(activity).getString("sucflag"));
	}

	@Test
	public void aDebitCardIsRefusedForRepaymentAndBackCancels() throws Exception {
		QDPayPluginActivity activity = open(request("qd_repayment", repaymentParam()));
		fillForm(activity, "赵六", DEBIT, "500");
		assertEquals("仅支持向信用卡还款!", alert());
		closeAlert();
		assertTrue(page(activity) instanceof RepaymentView);

		tap(activity, "nav_btn_back");
		JSONObject reply = awaitReply(activity);
		assertEquals("0", reply.getString("rescode"));
		assertEquals("取消还款", reply.getString("resmsg"));
		assertTrue(desk.transfers().isEmpty());
	}

	@Test
	public void anUnknownRepaymentOutcomeIsAskedForAndTheStateQueryAnswersIt() throws Exception {
		desk.holdNextOutcome();
		QDPayPluginActivity activity = open(request("qd_repayment", repaymentParam()));
		fillForm(activity, "赵六", CREDIT, "500");
		waitForPage(activity, RepayConfirmView.class);
		tap(activity, "payplugin_repayment_confirm_button1");
		swipeAndEnterPin(activity, PAYER, "123456");

		assertEquals("交易结果未知", resultHeading(activity));
		assertEquals(-300000, server.account(CREDIT).balance);
		assertEquals("刷新交易结果", tapResultButton(activity));
		idleUntil("the settled repayment", () -> page(activity) instanceof ChoiceView
				&& !"刷新交易结果".equals(resultButtonLabel(activity)));
		assertEquals("还款成功", resultHeading(activity));
		tapResultButton(activity);

		JSONObject reply = awaitReply(activity);
		assertEquals("1", reply.getString("rescode"));
		assertEquals("500.00", reply.getString("repaymentMoney"));
		assertEquals(-300000 + 50000, server.account(CREDIT).balance);
	}

	@Test
	public void aRepaymentV2BeyondTheBalanceFailsAndBackOnTheSwipePageCancels() throws Exception {
		QDPayPluginActivity activity = open(request("qd_repaymentv2", repaymentV2Param(20000)));
		waitForPage(activity, BalanceView2.class);
		swipeAndEnterPin(activity, PAYER, "123456");

		assertEquals("交易失败", resultHeading(activity));
		assertEquals("重新交易", tapResultButton(activity));
		JSONObject reply = awaitReply(activity);
		assertEquals("-1", reply.getString("rescode"));
		assertEquals("余额不足", desk.transfers().iterator().next().resmsg);
		assertEquals(1000000, server.account(PAYER).balance);

		QDPayPluginActivity again = open(request("qd_repaymentv2", repaymentV2Param(300)));
		waitForPage(again, BalanceView2.class);
		tap(again, "nav_btn_back");
		assertEquals("0", awaitReply(again).getString("rescode"));
	}
}
