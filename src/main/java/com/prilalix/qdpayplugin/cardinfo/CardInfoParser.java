/*
 * Turns the JSON reply to a card-info query into a CardInfoResult. parse builds a fresh result and
 * copies rescode and resmsg into the inherited first and second values, then copies the eight
 * arrival, card, fee and amount fields by key. getResult hands that object back as Credentials.
 */
package com.prilalix.qdpayplugin.cardinfo;

import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class CardInfoParser implements ResponseParser {

	/**
	 * Null until parse runs, and each parse call replaces it with a new object, so earlier results
	 * are not updated.
	 */
	private CardInfoResult result;

	@Override
	public Credentials getResult() {
		return result;
	}

	@Override
	public void parse(JSONObject jObject) {
		result = new CardInfoResult();
		result.setFirst(PayUtils.optJsonString(jObject, "rescode"));
		result.setSecond(PayUtils.optJsonString(jObject, "resmsg"));
		result.setArriveDesc(PayUtils.optJsonString(jObject, "arrivedesc"));
		result.setArriveTimeType(PayUtils.optJsonString(jObject, "arrivetimetype"));
		result.setBankCardName(PayUtils.optJsonString(jObject, "bankcardname"));
		result.setCardType(PayUtils.optJsonString(jObject, "cardtype"));
		result.setHandlingMoney(PayUtils.optJsonString(jObject, "handlingmoney"));
		result.setMoney(PayUtils.optJsonString(jObject, "money"));
		result.setPayMoney(PayUtils.optJsonString(jObject, "paymoney"));
		result.setRate(PayUtils.optJsonString(jObject, "rate"));
	}

}
