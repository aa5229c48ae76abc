package com.prilalix.qdpayplugin;

import static com.prilalix.checkstand.ui.AppDriver.idleUntil;
import static com.prilalix.checkstand.ui.AppDriver.startApp;
import static com.prilalix.qdpayplugin.PayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prilalix.checkstand.ui.Login;
import com.prilalix.qdpayplugin.ui.view.BalanceView;
import com.prilalix.qdpayplugin.ui.view.PaymentView;
import com.renvovia.api.PluginResult;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;

/** A cancel followed by a request the plugin cannot serve, and a failing server: each ends in the reply the code gives. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorTest {

	PayServer server;

	@Before
	public void setUp() throws Exception {
		clearReaders();
		server = PayServer.start();
	}

	static JSONObject withoutAppSign() throws Exception {
		JSONObject param = PayTest.payParam("12.50", false);
		param.remove("appSign");
		return param;
	}

	@Test
	public void afterACancelledPaymentThePagesNextCallGetsItsOwnResult() throws Exception {
		Login login = startApp().get();
		QDPayPluginActivity first = callFromPage(login, "QDPayPlugin", "pay", PayTest.payParam("12.50", false), "first");
		waitForPage(first, PaymentView.class);
		pressBack(first);
		PluginResult cancelled = resultToPage(login, first, "first");
		login.exec("QDPayPlugin", "pay", new JSONArray().put(PayTest.payParam("12.50", false)).toString(), "lost");
		idleUntil("the plugin call's Intent", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
		// the plugin's screen goes away without handing an Intent back
		Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		onResult.setAccessible(true);
		onResult.invoke(login, shadowOf(login).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
		idleUntil("the plugin call's result", () -> !login.getResults("lost").isEmpty());
		PluginResult lost = login.getResults("lost").get(0);
		QDPayPluginActivity second = callFromPage(login, "QDPayPlugin", "pay", withoutAppSign(), "second");
		PluginResult refused = resultToPage(login, second, "second");

		assertEquals(PluginResult.Status.ERROR, cancelled.getStatus());
		assertEquals(0, new JSONObject(cancelled.getMessage()).getInt("rescode"));
		assertEquals("取消", new JSONObject(cancelled.getMessage()).getString("resmsg"));
		assertEquals(PluginResult.Status.ERROR, lost.getStatus());
		assertEquals(-1, new JSONObject(lost.getMessage()).getInt("rescode"));
		assertEquals("支付插件出现未知错误", new JSONObject(lost.getMessage()).getString("resmsg"));
		assertEquals(PluginResult.Status.ERROR, refused.getStatus());
		assertEquals(-1, new JSONObject(refused.getMessage()).getInt("rescode"));
	}

	@Test
	public void aServerErrorIsShownAndTheQueryEndsWhenTheUserLeaves() throws Exception {
		server.putAccount(new PayServer.Account(QueryTest.CARD, QueryTest.PIN, "1", "测试银行", 100));
		PayServer.Handler query = server.handler("query");
		server.on("query", req -> {
			throw new IllegalStateException("账务系统不可用");
		});
		try {
			QDPayPluginActivity activity = open(request("qd_query", QueryTest.queryParam()));
			QueryTest.swipeAndEnterPin(activity, QueryTest.CARD, QueryTest.PIN);
			tapIn(awaitDialog("HTTP/1.1 500 Internal Server Error"), "确定");
			pressBack(activity);
			waitForPage(activity, BalanceView.class);
			pressBack(activity);
			JSONObject reply = awaitReply(activity);

			assertEquals(0, reply.getInt("rescode"));
			assertEquals("取消", reply.getString("resmsg"));
			assertEquals("", reply.getString("cardbalance"));
		} finally {
			server.on("query", query);
		}
	}
}
