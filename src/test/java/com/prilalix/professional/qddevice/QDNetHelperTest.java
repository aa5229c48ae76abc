package com.prilalix.professional.qddevice;

import static org.junit.Assert.assertEquals;

import com.prilalix.checkstand.ui.AppDriver;
import com.prilalix.checkstand.ui.Login;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** QDNetHelper.getPersistentResponse, called through the container's bridge on the started app. */
@RunWith(RobolectricTestRunner.class)
public class QDNetHelperTest {

	private static final String FORM = "http://127.0.0.1:" + StandInServer.PORT + "/form";

	@Test
	public void theFirstCallSendsTheRequestAndLaterCallsAnswerFromTheCache() throws Exception {
		StandInServer.start();
		Login login = AppDriver.startApp().get();
		String post = "[{\"cmdId\":\"orders\",\"url\":\"" + FORM + "/orders\",\"method\":\"post\",\"data\":\"单号=7&x\"}]";
		String get = "[{\"cmdId\":\"notice\",\"url\":\"" + FORM + "/notice\",\"method\":\"get\",\"data\":\"latest\"}]";

		assertEquals("{\"cmdId\":\"orders\",\"resCode\":\"-1\",\"result\":\"没有此命令idorders\"}", answer(login, post).toString());
		assertEquals("-1", answer(login, get).getString("resCode"));

		JSONObject posted = cached(login, post);
		assertEquals("orders", posted.getString("cmdId"));
		assertEquals("200", posted.getString("resCode"));
		assertEquals("{\"method\":\"POST\",\"path\":\"/form/orders\",\"params\":{\"type\":\"单号=7&x\"}}",
				new JSONObject(posted.getString("result")).toString().replace("\\/", "/"));
		JSONObject got = cached(login, get);
		assertEquals("{\"method\":\"GET\",\"path\":\"/form/notice\",\"params\":{\"type\":\"latest\"}}",
				new JSONObject(got.getString("result")).toString().replace("\\/", "/"));
	}

	@Test
	public void anAnswerWithNoContentIsCachedWithAnEmptyResult() throws Exception {
		StandInServer.start().handle("/empty", ex -> {
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		Login login = AppDriver.startApp().get();
		String post = "[{\"cmdId\":\"ack\",\"url\":\"http://127.0.0.1:" + StandInServer.PORT + "/empty\",\"method\":\"post\",\"data\":\"seen\"}]";

		answer(login, post);
		JSONObject acked = cached(login, post);
		assertEquals("204", acked.getString("resCode"));
		assertEquals("", acked.getString("result"));
	}

	@Test
	public void aCallWithoutCmdIdAnswersParameterError() throws Exception {
		Login login = AppDriver.startApp().get();
		assertEquals("{\"cmdId\":\"\",\"resCode\":\"-2\",\"result\":\"参数错误\"}",
				answer(login, "[{\"url\":\"" + FORM + "\",\"method\":\"get\",\"data\":\"\"}]").toString());
	}

	private static JSONObject answer(Login login, String args) throws Exception {
		return new JSONObject(AppDriver.call(login, "QDNetHelper", "getPersistentResponse", args).getMessage());
	}

	/** Asks again until the answer is no longer "not yet cached" (the request runs in the background). */
	private static JSONObject cached(Login login, String args) throws Exception {
		JSONObject[] last = new JSONObject[1];
		AppDriver.idleUntil("the cached answer", () -> {
			try {
				last[0] = answer(login, args);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return !"-1".equals(last[0].optString("resCode"));
		});
		return last[0];
	}
}
