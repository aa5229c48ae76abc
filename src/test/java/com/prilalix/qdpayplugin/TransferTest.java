package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.describe;
import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static com.prilalix.checkstand.ui.AppDriver.startApp;
import static com.prilalix.qdpayplugin.PayDriver.*;
import static com.prilalix.qdpayplugin.TransferPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilalix.adx.o13.ShadowO13QDLink;
import com.prilalix.checkstand.ui.Login;
import com.prilalix.qdpayplugin.ui.view.PaymentFlowController;
import com.prilalix.qdpayplugin.ui.view.TransferViewV2;
import com.prilalix.qdpayplugin.ui.view.choice.ChoiceView;
import com.prilalix.qdpayplugin.ui.view.transfer.BankMessageView;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferConfirmView;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferView;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferView2;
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

/** Transfer (qd_transfer 604, qd_transferv2 607): from the request through the pages, the reader and the server to the reply. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	static final String PAYER = "6222020200112233";
	/** A debit card the server knows no bank name of. */
	static final String PAYEE = "6225880011223344";
	static final String CREDIT = "4392250011223344";
	/** A debit card whose bank the server names. */
	static final String NAMED = "6217000011112222";

	PayServer server;
	TransferDesk desk;

	@Before
	public void setUp() throws Exception {
		clearReaders();
		desk = TransferDesk.start();
		desk.reset();
		server = PayServer.start();
		server.putAccount(new PayServer.Account(PAYER, "123456", "1", "工商银行", 1000000));
		server.putAccount(new PayServer.Account(PAYEE, "654321", "1", "", 5000));
		server.putAccount(new PayServer.Account(CREDIT, "111111", "2", "招商银行", -300000));
		server.putAccount(new PayServer.Account(NAMED, "222222", "1", "农业银行", 0));
	}

	/** A flow that reached the reader lets it go when it ends; the next test starts with a fresh one. */
	@After
	public void tearDown() throws Exception {
		awaitReaderReleased();
	}

	static JSONObject transferParam() throws Exception {
		return new JSONObject().put("appSign", "shop-sign").put("appOrderid", "order-t1").put("addInfo", "")
				.put("payeeNo", "shop-1").put("payeeName", "Shop").put("payeeSign", "payee-sign")
				.put("backUrl", "http://shop.example/back");
	}

	/** Fills the transfer form (the card number unless null) and taps "下一步". */
	static void fillForm(QDPayPluginActivity activity, String payeeName, String card, String amount) {
		type(activity, "payplugin_transfer_edittext1", payeeName);
		if (card != null) {
			type(activity, "payplugin_transfer_edittext2", card);
		}
		type(activity, "payplugin_transfer_edittext3", amount);
		type(activity, "payplugin_transfer_edittext4", "13800138000");
		type(activity, "payplugin_transfer_edittext7", "李四");
		tap(activity, "payplugin_transfer_button2");
	}

	@Test
	public void aTransferFromTheFormMovesTheMoneyRepliesItsTenFieldsAndKeepsThePayee() throws Exception {
		QDPayPluginActivity activity = open(request("qd_transfer", transferParam()));
		fillForm(activity, "张三", PAYEE, "100");

		waitForPage(activity, BankMessageView.class);
		assertEquals("2.00元", text(activity, "payplugin_bankmessage_textview3"));
		type(activity, "payplugin_bankmessage_edittext1", "建设银行");
		tap(activity, "payplugin_bankmessage_button1");
		waitForPage(activity, TransferConfirmView.class);
		assertEquals("102.00元", text(activity, "payplugin_transfer_confirm_textview6"));
		tap(activity, "payplugin_transfer_confirm_button1");
		swipeAndEnterPin(activity, PAYER, "123456");

		assertEquals("转账成功", resultHeading(activity));
		assertEquals("完成", tapResultButton(activity));
		JSONObject reply = awaitReply(activity);
		assertEquals("1", reply.getString("rescode"));
		assertEquals("转账成功", reply.getString("resmsg"));
		assertEquals("622202******2233", reply.getString("payerCardNo"));
		assertEquals("622588******3344", reply.getString("payeeCardNo"));
		assertEquals("张三", reply.getString("payeeName"));
		assertEquals("100.00", reply.getString("transferMoney"));
		assertEquals("102.00", reply.getString("payMoney"));
		assertEquals("2.00", reply.getString("fee"));
		assertEquals("order-t1", reply.getString("appOrderid"));
		assertEquals("http://shop.example/back", reply.getString("backUrl"));
		assertEquals("qd_transfer", reply.getString("action"));
		assertEquals(1000000 - 10200, server.account(PAYER).balance);
		assertEquals(5000 + 10000, server.account(PAYEE).balance);

		// the next transfer offers the payee from the history
		QDPayPluginActivity next = open(request("qd_transfer", transferParam()));
		tap(next, "payplugin_transfer_button1");
		waitForPage(next, TransferView.class);
		assertTrue(describe(next.getWindow().getDecorView()), describe(next.getWindow().getDecorView())
				.contains("建设银行-(尾号3344)-张三"));
		type(next, "payplugin_banklistview_edittext1", "50");
		type(next, "payplugin_banklistview_edittext3", "13800138000");
		type(next, "payplugin_banklistview_edit_payer_name", "李四");
		tap(next, "payplugin_banklistview_button1");
		waitForPage(next, BankMessageView.class);
		assertEquals("张三", text(next, "payplugin_bankmessage_textview1"));
		assertEquals("6225 8800 1122 3344 ", text(next, "payplugin_bankmessage_textview4"));
	}

	@Test
	public void thePagesTransferCallWithThePayeeCardSwipedGetsTheMappedResult() throws Exception {
		Login login = startApp().get();
		QDPayPluginActivity plugin = callFromPage(login, "QDPayPlugin", "transfer", transferParam(), "transfer");
		// the payee's card number comes from a swipe on the form's "刷卡"
		tap(plugin, "payplugin_transfer_button3");
		swipeOn(plugin, READER, NAMED);
		waitForPage(plugin, TransferView2.class);
		awaitReaderReleased();
		assertEquals(NAMED, text(plugin, "payplugin_transfer_edittext2"));
		fillForm(plugin, "王五", null, "1000");
		waitForPage(plugin, TransferConfirmView.class);
		assertEquals("农业银行", text(plugin, "payplugin_transfer_confirm_textview3"));
		assertEquals("5.00元", text(plugin, "payplugin_transfer_confirm_textview5"));
		tap(plugin, "payplugin_transfer_confirm_button1");
		swipeAndEnterPin(plugin, PAYER, "123456");
		resultHeading(plugin);
		tapResultButton(plugin);

		PluginResult result = resultToPage(login, plugin, "transfer");
		assertEquals(PluginResult.Status.OK, result.getStatus());
		JSONObject message = new JSONObject(result.getJSONString()).getJSONObject("message");
		assertEquals(1, message.getInt("rescode"));
		assertEquals("621700******2222", message.getString("payeeCardNo"));
		assertEquals("1000.00", message.getString("transferMoney"));
		assertEquals("1005.00", message.getString("payMoney"));
		assertEquals("5.00", message.getString("fee"));
		assertEquals(100000, server.account(NAMED).balance);
	}

	/** What another app sends for qd_transferv2: everything the transfer needs. */
	static JSONObject transferV2Param() throws Exception {
		return transferParam().put("appOrderid", "order-t2").put("transferMoney", 100).put("payMoney", 102)
				.put("payerPhone", "13800138000").put("transferPayeeName", "王五").put("payeeCardno", NAMED)
				.put("payeeBankname", "农业银行").put("payerName", "李四");
	}

	@Test
	public void aTransferV2RepliesTheServersAnswerUnchanged() throws Exception {
		QDPayPluginActivity activity = open(request("qd_transferv2", transferV2Param()));
		waitForPage(activity, TransferViewV2.class);
		swipeAndEnterPin(activity, PAYER, "123456");

		JSONObject reply = awaitReply(activity);
		TransferDesk.Transfer transfer = desk.transfers().iterator().next();
		assertEquals("qd_transferv2", reply.remove("action"));
		assertEquals(new JSONObject(transfer.answered).toString(), reply.toString());
		assertEquals("1", reply.getString("sucflag"));
		assertEquals("order-t2", reply.getString("apporderid"));
		assertEquals(1000000 - 10200, server.account(PAYER).balance);
		assertEquals(10000, server.account(NAMED).balance);
	}

	@Test
	public void aCreditCardPayeeIsRefusedAndBackCancelsTheTransfer() throws Exception {
		QDPayPluginActivity activity = open(request("qd_transfer", transferParam()));
		fillForm(activity, "赵六", CREDIT, "100");
		assertEquals("仅支持向借记卡转账!", alert());
		closeAlert();
		assertTrue(page(activity) instanceof TransferView2);

		tap(activity, "nav_btn_back");
		JSONObject reply = awaitReply(activity);
		assertEquals("0", reply.getString("rescode"));
		assertEquals("取消转账", reply.getString("resmsg"));
		assertTrue(desk.transfers().isEmpty());
	}

	@Test
	public void anUnknownOutcomeIsAskedForAndTheStateQueryAnswersIt() throws Exception {
		desk.holdNextOutcome();
		QDPayPluginActivity activity = open(request("qd_transfer", transferParam()));
		fillForm(activity, "王五", NAMED, "100");
		waitForPage(activity, TransferConfirmView.class);
		tap(activity, "payplugin_transfer_confirm_button1");
		swipeAndEnterPin(activity, PAYER, "123456");

		assertEquals("交易结果未知", resultHeading(activity));
		assertEquals(0, server.account(NAMED).balance);
		assertEquals("刷新交易结果", tapResultButton(activity));
		idleUntil("the settled transfer", () -> page(activity) instanceof ChoiceView
				&& !"刷新交易结果".equals(resultButtonLabel(activity)));
		assertEquals("转账成功", resultHeading(activity));
		tapResultButton(activity);

		JSONObject reply = awaitReply(activity);
		assertEquals("1", reply.getString("rescode"));
		assertEquals("100.00", reply.getString("transferMoney"));
		assertEquals("2.00", reply.getString("fee"));
		assertEquals(10000, server.account(NAMED).balance);
	}

	@Test
	public void aWrongPinFailsTheTransferV2WithoutMovingMoney() throws Exception {
		QDPayPluginActivity activity = open(request("qd_transferv2", transferV2Param()));
		waitForPage(activity, TransferViewV2.class);
		swipeAndEnterPin(activity, PAYER, "999999");

		assertEquals("交易失败", resultHeading(activity));
		assertEquals("重新交易", tapResultButton(activity));
		JSONObject reply = awaitReply(activity);
		assertEquals("-1", reply.getString("rescode"));
		assertEquals(1000000, server.account(PAYER).balance);
		assertEquals("0", desk.transfers().iterator().next().sucflag);
	}

	@Test
	public void theServersQuestionBeforeATransferAnsweredNoAsksForTheCardAgainAndYesGoesOn() throws Exception {
		server.account(PAYER).questions.add("本次转账金额较大，是否继续？");
		QDPayPluginActivity activity = confirmAndSwipe();

		tapIn(awaitDialog("本次转账金额较大，是否继续？"), "否");
		idleUntil("the card asked for again", () -> "请刷卡".equals(text(activity, "show_eif_msg")));
		assertFalse(page(activity) instanceof PaymentFlowController);

		ShadowO13QDLink.swipe(PAYER, READER);
		tapIn(awaitDialog("本次转账金额较大，是否继续？"), "是");
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, "123456");
		assertEquals("转账成功", resultHeading(activity));
		assertEquals(10000, server.account(NAMED).balance);
	}

	@Test
	public void aQuestionTheServerAddsAfterTwoConfirmedOnesIsAskedInTheNextRound() throws Exception {
		Collections.addAll(server.account(PAYER).questions, "本次转账金额较大，是否继续？", "请确认收款人为王五");
		QDPayPluginActivity activity = confirmAndSwipe();
		confirmWhileAQuestionIsAdded(server.account(PAYER), "本次转账金额较大，是否继续？", "请确认收款人为王五", "请确认收款卡号无误");
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, "123456");
		assertEquals("转账成功", resultHeading(activity));
	}

	@Test
	public void aTransferV2AsksTheQuestionTheServerAddsAfterTwoConfirmedOnes() throws Exception {
		Collections.addAll(server.account(PAYER).questions, "本次转账金额较大，是否继续？", "请确认收款人为王五");
		QDPayPluginActivity activity = open(request("qd_transferv2", transferV2Param()));
		waitForPage(activity, TransferViewV2.class);
		swipeOn(activity, READER, PAYER);
		confirmWhileAQuestionIsAdded(server.account(PAYER), "本次转账金额较大，是否继续？", "请确认收款人为王五", "请确认收款卡号无误");
		waitForPage(activity, PaymentFlowController.class);
		enterPin(activity, "123456");
		assertEquals("1", awaitReply(activity).getString("sucflag"));
	}

	/** Opens a qd_transfer of 100 to NAMED, confirms it and swipes the payer's card. */
	private static QDPayPluginActivity confirmAndSwipe() throws Exception {
		QDPayPluginActivity activity = open(request("qd_transfer", transferParam()));
		fillForm(activity, "王五", NAMED, "100");
		waitForPage(activity, TransferConfirmView.class);
		tap(activity, "payplugin_transfer_confirm_button1");
		swipeOn(activity, READER, PAYER);
		return activity;
	}
}
