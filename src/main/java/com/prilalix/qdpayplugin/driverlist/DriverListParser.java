/*
 * Reads the driver list reply. parse copies the code and message into a new DriverListResult, then
 * reads the driverlist value, which is itself JSON array text, into DriverItem objects linked back
 * to that result.
 */
package com.prilalix.qdpayplugin.driverlist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prilalix.form.Credentials;
import com.prilalix.net.base.ResponseParser;
import com.prilalix.qdpayplugin.util.PayUtils;

public class DriverListParser implements ResponseParser {

	public DriverListResult result;
	/**
	 * Holds the last item built; each loop pass points it at a new DriverItem.
	 */
	public DriverItem item;

	@Override
	public Credentials getResult() {

		return result;
	}

	@Override
	public void parse(JSONObject jObject) {
		result = new DriverListResult();
		result.setFirst(PayUtils.optJsonString(jObject, "rescode"));
		result.setSecond(PayUtils.optJsonString(jObject, "resmsg"));
		List tmp = new ArrayList();
		String driverList = PayUtils.optJsonString(jObject, "driverlist");
		// An empty driverlist string gives a null list rather than an empty one, so callers need a
		// null check.
		if ("".equals(driverList)) {
			result.setDriverList(null);
		} else {
			try {
				// If the text or any entry is not valid JSON, the exception is printed and the
				// list stays null.
				JSONArray aJsonObject = new JSONArray(driverList);
				for (int i = 0; i < aJsonObject.length(); i++) {
					JSONObject json = aJsonObject.getJSONObject(i);
					PayUtils.log(json.toString());
					item = new DriverItem(result);
					item.setType(PayUtils.optJsonString(json, "type"));
					item.setName(PayUtils.optJsonString(json, "name"));
					item.setExtraInfo(PayUtils.optJsonString(json, "os"));
					item.setDriverType(PayUtils.optJsonString(json, "driverType"));
					item.setDriverVersion(PayUtils.optJsonString(json, "driverversion"));
					item.setDriver(PayUtils.optJsonString(json, "driver"));
					item.setEqStyle(PayUtils.optJsonString(json, "eqstyle"));
					tmp.add(item);

				}
				result.setDriverList(tmp);

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

	}

}
