/*
 * Builds a card-binding request by writing the given values as escaped single-quoted attributes of
 * one XML request element and adding that text under the "req" parameter. createTask then wraps
 * this request in a BindCardAction, whose parser turns the reply into a BindCardResult.
 */
package com.prilalix.qdpayplugin.d.bindcard;

import android.content.Context;
import android.text.TextUtils;

import com.prilalix.net.Response;
import com.prilalix.net.base.BaseRequest;
import com.prilalix.qdpayplugin.callback.ResultCallback;
import com.prilalix.qdpayplugin.util.PayUtils;

public class BindCardRequest extends BaseRequest{
	BindCardAction action;

	/**
	 * Escapes a value with TextUtils.htmlEncode so quotes, ampersands and angle brackets cannot
	 * end the single-quoted attribute or open a tag; a null value becomes the text "null" through
	 * String.valueOf.
	 */
	private static String xmlAttr(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	public BindCardRequest(Context context,
			ResultCallback callback,String appSign,String pbcClientGid,
			String appOrderId,String eqNo,String phoneEqNo,String displayInfo,
			String addInfo,String cardNo,String cardPassword,String trackInfo,
			String loc,String driverType,String serialNumber,String phoneType,
			String payeeNo,String payeeName,String payeePhone,String payeeEmail,
			String payeeSign,String deviceInfo){
		super(context, callback);
		// The version parameter text is spliced in as is, without xmlAttr, between the payeesign
		// attribute and the leading space of phonetype; phonetype and osversion are taken from
		// indexes 0 and 1 of PayUtils.getDeviceModelAndOs.
		addParam("req", 
				"<request type='bindcard' " +
				"appsign='"+xmlAttr(appSign)+"' " +
				"pbcclientgid='"+xmlAttr(pbcClientGid)+"' " +
		 		"apporderid='"+xmlAttr(appOrderId)+"' " +
		 		"eqno='"+xmlAttr(eqNo)+"' " +
		 		"phoneeqno='"+xmlAttr(phoneEqNo)+"' " +
		 		"displayinfo='"+xmlAttr(displayInfo)+"' " +
		 		"addinfo='"+xmlAttr(addInfo)+"' " +
		 		"cardno='"+xmlAttr(cardNo)+"' " +
		 		"cardpassword='"+xmlAttr(cardPassword)+"' " +
		 		"trackinfo='"+xmlAttr(trackInfo)+"' " +
		 		"loc='"+xmlAttr(loc)+"' " +
		 		"drivertype='"+xmlAttr(driverType)+"' " +
		 		"serialnumber='"+xmlAttr(serialNumber)+"' " +
		 		"payeeno='"+xmlAttr(payeeNo)+"' " +
		 		"payeename='"+xmlAttr(payeeName)+"' " +
		 		"payeephone='"+xmlAttr(payeePhone)+"' " +
		 		"payeeemail='"+xmlAttr(payeeEmail)+"' " +
		 		"payeesign='"+xmlAttr(payeeSign)+"'" +
				PayUtils.getPluginVersionParam()+
		 		" phonetype='"+xmlAttr(PayUtils.getDeviceModelAndOs()[0])+"'" +
		 		" osversion='"+xmlAttr(PayUtils.getDeviceModelAndOs()[1])+"'"+
		 		" deviceinfo='"+xmlAttr(deviceInfo)+"'" +
		 		"></request>");
	}

	@Override
	public Response createTask() {
		// Each call creates a new BindCardAction over this request and keeps it in the action
		// field, replacing any earlier one.
		action = new BindCardAction(this);
		return action;
	}
	
}
