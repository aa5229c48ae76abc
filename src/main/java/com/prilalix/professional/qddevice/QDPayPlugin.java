/*
 * Bridges script calls to an external payment service and turns its replies into plugin results.
 * execute picks one of five operations by name. Each operation wraps its first argument in a
 * request string, launches the service through an Intent, and blocks its thread in wait until
 * onActivityResult stores the reply and calls notify. The shared state is the in-flight
 * requestCode and one reply object per operation. onActivityResult fills the matching reply field,
 * or all five on an error or an unknown action, and the operation's handler then maps the reply's
 * rescode to an OK or ERROR result. Requests run one at a time, since each call overwrites
 * requestCode and the reply fields.
 */
package com.prilalix.professional.qddevice;

import android.content.Intent;
import android.util.Log;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;
import com.prilalix.professional.ActivityResultListener;
import com.prilalix.professional.FrameworkActivity;
import com.prilalix.professional.tools.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件接口
 * 
 */
public class QDPayPlugin extends Plugin implements ActivityResultListener {
	/**
	 * Each reply field is written by onActivityResult under this object's lock and read by the
	 * matching handler once the wait in sendRequest ends.
	 */
	private JSONObject payResultJson;
	private JSONObject queryResultJson;
	private JSONObject skydownloadResultJson;
	private JSONObject transferResultJson;
	private JSONObject repaymentResultJson;
	/**
	 * Request code of the call in flight, taken from the activity's getAppStatus; onActivityResult
	 * only stores replies whose code matches it.
	 */
	private int requestCode;
	
	public static boolean pluginReady = false;

	public QDPayPlugin() {
	}

	// 未知错误
	private PluginResult unknownErrorResult() {
		// Builds the generic ERROR result with rescode -1 and a fixed message, returned by every
		// handler when the reply carries an "error" key.
		PluginResult result;
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("rescode", -1);
			dataObject.put("resmsg", "支付插件出现未知错误");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		result = new PluginResult(PluginResult.Status.ERROR, dataObject);
		return result;
	}

	/**
	 * 根据主框架传递过来的name参数和json参数进行分发：调用pay/query等
	 */
	@Override
	public PluginResult execute(String name, JSONArray jArray, String callbackId) {
		// Stays null when the name matches none of the five actions, so an unknown action returns
		// null. "pay" and "query" are matched case-sensitively while the other three ignore case,
		// so "Transfer" is dispatched but "Pay" is not.
		PluginResult result = null;
		if ("pay".equals(name)) {
			result = this.pay(jArray, callbackId);
		} else if ("query".equals(name)) {
			result = this.query(jArray, callbackId);
		} else if ("skydownload".equalsIgnoreCase(name)){
			result = this.skydownload(jArray,callbackId);
		}else if ("transfer".equalsIgnoreCase(name)){
			result = this.transfer(jArray,callbackId);
		}else if("repayment".equalsIgnoreCase(name)){
			result = this.repayment(jArray,callbackId);
		}
		return result;
	}

	/**
	 * 
	 * @param transType 1-pay 2-query 3-skydownload 4-transfer 5-repayment
	 * @param params
	 * @throws InterruptedException
	 */
	private void sendRequest(int transType, String params)
			throws InterruptedException {
		// The Intent action is resolved by Constants.getMetaDataString from the
		// plugin_intentfilter key, with the service name literal passed as its third argument.
		Intent intent = new Intent(Constants.getMetaDataString(
				"plugin_intentfilter", ctx,
				"com.prilalix.qdpayplugin.api.PayService"));
		String requestStr;
		// Embeds the caller's JSON text unchanged as reqParam next to an action tag naming the
		// operation. For example, transType 4 with params {"a":1} gives
		// {action:'qd_transfer',reqParam:{"a":1}}. The outer object uses unquoted keys and single
		// quotes, which the lenient org.json parser accepts.
		switch (transType) {
		case 1:
			// 设置交易类型为支付
			requestStr = "{action:'qd_pay',reqParam:" + params + "}";
			break;
		case 2:
			// 设置交易类型为查询
			requestStr = "{action:'qd_query',reqParam:" + params + "}";
			break;
		case 3:
			requestStr = "{action:'qd_skydownload',reqParam:"+params+"}";
			Constants.logDebug("skydownload str:"+requestStr);
			break;
		case 4:
			//转账类交易
			requestStr = "{action:'qd_transfer',reqParam:"+params+"}";
			Constants.logDebug("transfer str:"+requestStr);
			break;
		case 5:
			//还款
			requestStr = "{action:'qd_repayment',reqParam:"+params+"}";
			Constants.logDebug("repayment str:"+requestStr);
			break;
		default:
			// The RuntimeException is caught by every caller's catch (Exception) block, which then
			// returns null.
			throw new RuntimeException("参数错误");
		}
		Constants.logInfo("requestStr ::" + requestStr);
		// 设置Request Action和json参数
		intent.putExtra("request", requestStr);
		// The listener is registered under the request code before startActivityForResult, so the
		// activity can route the reply to onActivityResult.
		requestCode = ((FrameworkActivity) ctx).getAppStatus();
		((FrameworkActivity) ctx).addResultListener(requestCode, this);
		ctx.startActivityForResult(intent, requestCode);
		Log.d("startActivity","启动");
		//等待请求结果
		synchronized (this) {
			// Blocks until onActivityResult stores a reply and notifies. If an
			// InterruptedException is thrown here, the removal below is skipped and the exception
			// reaches the caller.
			this.wait();
		}
		((FrameworkActivity) ctx).removeResultListener(requestCode);
	}

	private PluginResult query(JSONArray jArray, String callbackId) {
		Log.d("qdPayPlugin", "query");
		// Any failure while sending returns null without reading queryResultJson. That includes an
		// empty args array, where optJSONObject(0) gives null and toString throws.
		PluginResult result = null;
		try {
			sendRequest(2, jArray.optJSONObject(0).toString());
		} catch (Exception e) {
			return result;
		}
		result = handleQueryResult(jArray, callbackId);
		return result;
	}
	
	private PluginResult skydownload(JSONArray jArray,String callbackId){
		Log.d("qdPayPlugin","skydownload");
		// Same send-then-handle sequence as query, using transType 3 and skydownloadResultJson.
		PluginResult result = null;
		try{
			sendRequest(3,jArray.optJSONObject(0).toString());
		}catch (Exception e){
			return result;
		}
		result=handleSkydownloadResult(jArray,callbackId);
		return result;
	}

	private PluginResult transfer(JSONArray jArray, String callbackId) {
		Log.d("qdPayPlugin","transfer");
		// Same sequence using transType 4; the handler reads transferResultJson.
		PluginResult result=null;
		try {
			sendRequest(4, jArray.optJSONObject(0).toString());
		} catch (Exception e) {
			return result;
		}
		result = handleTransferResult(jArray,callbackId);
		return result;
	}
	
	private PluginResult repayment(JSONArray jArray, String callbackId) {
		Log.d("qdPayPlugin","repayment");
		// Same sequence using transType 5; the handler reads repaymentResultJson.
		PluginResult result=null;
		try {
			sendRequest(5, jArray.optJSONObject(0).toString());
		} catch (Exception e) {
			return result;
		}
		result = handleRepaymentResult(jArray,callbackId);
		return result;
	}

	private PluginResult handleSkydownloadResult(JSONArray jArray,	String callbackId) {
		PluginResult result;
		// An "error" key appears when the reply text could not be parsed or no response arrived;
		// both cases map to the generic -1 result.
		if (skydownloadResultJson.has("error")) {
			result = unknownErrorResult();
		} else {
			try {
				int rescode;
				rescode = skydownloadResultJson.getInt("rescode");
				JSONObject dataObject;
				// Only rescode 1 succeeds, and -6 is reported as -3. Every other code passes
				// through as an ERROR, so a reply with rescode 5 gives ERROR {rescode:5,
				// resmsg:...}.
				switch (rescode) {
				case -6:
					//-6 按失败处理，返回 -3
					dataObject = new JSONObject();
					dataObject.put("rescode", -3);
					dataObject.put("resmsg", skydownloadResultJson.getString("resmsg"));
					result = new PluginResult(PluginResult.Status.ERROR, dataObject);
					break;
				case 1:
					//成功
					dataObject = new JSONObject();
					dataObject.put("rescode",rescode);
					dataObject.put("resmsg",skydownloadResultJson.getString("resmsg"));
					result = new PluginResult(Status.OK, dataObject);
					break;
				default:
					//其它结果，设置为错误
					dataObject = new JSONObject();
					dataObject.put("rescode", rescode);
					dataObject.put("resmsg",skydownloadResultJson.getString("resmsg"));
					result = new PluginResult(Status.ERROR, dataObject);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply lacking rescode or resmsg yields a null result rather than an error
				// object.
				result = null;
			}
		}
		return result;
	}

	/**
	 * 处理收到的查询结果
	 * @param jArray
	 * @param callbackId
	 * @return
	 */
	private PluginResult handleQueryResult(JSONArray jArray, String callbackId) {
		PluginResult result;
		JSONObject dataObject;
		if (queryResultJson.has("error")) {
			result = unknownErrorResult();
		} else {
			try {
				int rescode = queryResultJson.getInt("rescode");
				// The success branch also copies cardbalance and cardNo with getString. If either
				// is missing, the JSONException makes the result null.
				switch (rescode) {
				case 1:
					// 余额查询处理成功返回json数据
					dataObject = new JSONObject();
					dataObject.put("rescode", rescode);
					dataObject.put("resmsg",queryResultJson.getString("resmsg"));
					dataObject.put("cardbalance",queryResultJson.getString("cardbalance"));
					dataObject.put("cardNo", queryResultJson.getString("cardNo"));
					result = new PluginResult(PluginResult.Status.OK, dataObject);
					break;
				case -6:
					// -6 转为 -3 错误返回
					dataObject = new JSONObject();
					dataObject.put("rescode", -3);
					dataObject.put("resmsg", queryResultJson.getString("resmsg"));
					result = new PluginResult(PluginResult.Status.ERROR, dataObject);
					break;
				default:
					// 余额查询其他原因直接处理成错误数据
					dataObject = new JSONObject();
					dataObject.put("rescode", rescode);
					dataObject.put("resmsg",queryResultJson.getString("resmsg"));
					result = new PluginResult(PluginResult.Status.ERROR, dataObject);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * 处理转账交易
	 * @param jArray
	 * @param callbackId
	 * @return
	 */
	private PluginResult handleTransferResult(JSONArray jArray,String callbackId){
		PluginResult result;
		JSONObject dataObject;
		if(transferResultJson.has("error")){
			result=unknownErrorResult();
		}else{
			try{
				int rescode  = transferResultJson.getInt("rescode");
				// The success branch reads eight extra fields with getString, so any missing one
				// makes the whole result null. The failure branches read appOrderid with
				// optString, which gives an empty string when it is absent. Here -3 passes through
				// as reported, and -6 is not remapped as it is for query and pay.
				switch(rescode){
				case 1:
					//转账交易成功
					dataObject = new JSONObject();
					dataObject.put("rescode",rescode);
					dataObject.put("resmsg",transferResultJson.getString("resmsg"));
					dataObject.put("payerCardNo",transferResultJson.getString("payerCardNo"));
					dataObject.put("payeeCardNo", transferResultJson.getString("payeeCardNo"));
					dataObject.put("payeeName", transferResultJson.getString("payeeName"));
					dataObject.put("transferMoney", transferResultJson.getString("transferMoney"));
					dataObject.put("payMoney", transferResultJson.getString("payMoney"));
					dataObject.put("fee", transferResultJson.getString("fee"));
					dataObject.put("appOrderid", transferResultJson.getString("appOrderid"));
					dataObject.put("backUrl", transferResultJson.getString("backUrl"));
					result = new PluginResult(Status.OK,dataObject);
					break;
				case -3:
					//转账交易失败
					dataObject = new JSONObject();
					dataObject.put("rescode", -3);
					dataObject.put("resmsg",transferResultJson.getString("resmsg"));
					dataObject.put("appOrderid", transferResultJson.optString("appOrderid"));
					result = new PluginResult(Status.ERROR,dataObject);
					break;
				default:
					//其他原因直接处理为错误数据
					dataObject = new JSONObject();
					dataObject.put("rescode", rescode);
					dataObject.put("resmsg",transferResultJson.getString("resmsg"));
					dataObject.put("appOrderid", transferResultJson.optString("appOrderid"));
					result = new PluginResult(Status.ERROR,dataObject);
					break;
				}
			}catch(JSONException e){
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * 处理还款
	 * @param jArray
	 * @param callbackId
	 * @return
	 */
	private PluginResult handleRepaymentResult(JSONArray jArray,String callbackId){
		PluginResult result;
		JSONObject dataObject;
		if(repaymentResultJson.has("error")){
			result=unknownErrorResult();
		}else{
			try{
				int rescode  = repaymentResultJson.getInt("rescode");
				// Same branch structure and missing-field behaviour as handleTransferResult.
				switch(rescode){
				case 1:
					//还款交易成功
					dataObject = new JSONObject();
					dataObject.put("rescode",rescode);
					dataObject.put("resmsg",repaymentResultJson.getString("resmsg"));
					dataObject.put("payerCardNo", repaymentResultJson.getString("payerCardNo"));
					dataObject.put("payeeCardNo", repaymentResultJson.getString("payeeCardNo"));
					dataObject.put("payeeName", repaymentResultJson.getString("payeeName"));
					// The reply's repaymentMoney is exposed under the key transferMoney, so a
					// repayment success carries the same keys as a transfer success.
					dataObject.put("transferMoney", repaymentResultJson.getString("repaymentMoney"));
					dataObject.put("payMoney", repaymentResultJson.getString("payMoney"));
					dataObject.put("fee", repaymentResultJson.getString("fee"));
					dataObject.put("appOrderid", repaymentResultJson.getString("appOrderid"));
					dataObject.put("backUrl", repaymentResultJson.getString("backUrl"));
					result = new PluginResult(Status.OK,dataObject);
					break;
				case -3:
					//还款交易失败
					dataObject = new JSONObject();
					dataObject.put("rescode", -3);
					dataObject.put("resmsg",repaymentResultJson.getString("resmsg"));
					dataObject.put("appOrderid",repaymentResultJson.optString("appOrderid"));
					result = new PluginResult(Status.ERROR,dataObject);
					break;
				default:
					//其他结果，设置为错误
					dataObject = new JSONObject();
					dataObject.put("rescode",rescode);
					dataObject.put("resmsg",repaymentResultJson.getString("resmsg"));
					dataObject.put("appOrderid",repaymentResultJson.optString("appOrderid"));
					result = new PluginResult(Status.ERROR,dataObject);
				}
			}catch(JSONException e){
				e.printStackTrace();
				result=null;
			}
		}
		return result;
	}
	
	/**
	 * 进行pay接口处理
	 * 
	 * @param jArray
	 * @param callbackId
	 * @return
	 */
	private PluginResult pay(JSONArray jArray, String callbackId) {
		Log.d("qdPayPlugin","pay");
		try {
			// Unlike the other operations, this one logs the exception before returning null.
			sendRequest(1, jArray.optJSONObject(0).toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return handlePayResult(jArray, callbackId);
	}
	
    /**
     * 处理收到的支付结束请求，同时回调js中设置的callback方法
     * @param jArray
     * @return
     */
    private PluginResult handlePayResult(JSONArray jArray, String callbackId) {
    	PluginResult result;
    	JSONObject dataObject;
    	if (payResultJson.has("error")) {
    		result = unknownErrorResult();
    	}else{
    		// Preset so that a JSONException before any assignment returns null.
    		result = null;
    		try {
    			int rescode = payResultJson.getInt("rescode");
    			switch (rescode) {
    			// Both 1 and 4 count as success. Note that the reply key payMoney is written as
    			// paymoney and apporderid keeps its lowercase form.
    			case 1:
    			case 4:
    				//支付成功
    				dataObject = new JSONObject();
    				dataObject.put("rescode",rescode);
    				dataObject.put("resmsg",payResultJson.getString("resmsg"));
    				dataObject.put("paymoney",payResultJson.getString("payMoney"));
    				dataObject.put("apporderid",payResultJson.getString("apporderid"));
    				result = new PluginResult(Status.OK,dataObject);
    				break;
    			case 2://左侧按钮事件
    			case 3://右侧按钮事件
    				JSONObject jObject2=null;
    				// Codes 2 and 3 do not finish the call. The callback name is read from the
    				// original argument's navBtnCallbacks object and invoked in the page with no
    				// arguments; for example, leftBtnCallback "onBack" runs onBack(); and
    				// NO_RESULT is returned.
    				jObject2=jArray.getJSONObject(0);  //jArray对应js里面接收到的参数
    				// Set before the callback lookup, so a missing navBtnCallbacks or callback key
    				// still returns NO_RESULT, without running any script.
    				result = new PluginResult(Status.NO_RESULT);
    				String callbackStr;
    				if (rescode==2) {
    					//左侧按钮事件，获取配置的leftBtnCallback值，并调用调用js方法
    					callbackStr= jObject2.getJSONObject("navBtnCallbacks").getString("leftBtnCallback");
    				
    				} else {
    					//右侧按钮事件
    					callbackStr= jObject2.getJSONObject("navBtnCallbacks").getString("rightBtnCallback");
    				}
    				ctx.sendJavascript(callbackStr+"();");
    				break;
    			// Same -6 to -3 remapping as query and skydownload.
    			case -6:
    				//-6 按支付失败处理，返回 -3
    				dataObject = new JSONObject();
    				dataObject.put("rescode", -3);
    				dataObject.put("resmsg", payResultJson.getString("resmsg"));
    				result = new PluginResult(PluginResult.Status.ERROR, dataObject);
    				break;
    			default:
    				//其它结果，设置为错误
    				dataObject = new JSONObject();
    				dataObject.put("rescode", rescode);
    				dataObject.put("resmsg",payResultJson.getString("resmsg"));
    				result = new PluginResult(Status.ERROR, dataObject);
    				break;
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return result;
    }
	

	// onActivityResult回调返回接口
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 3333 only wakes the waiting thread and stores no reply.
		switch (requestCode) {
		case 3333:
			synchronized (this) {
				// 结束调用进程等待
				this.notify();
			}
			break;
		default:
			// Any other code is ignored unless it equals the code of the request in flight.
			if (requestCode == this.requestCode) {
				synchronized (this) {
					try {
						// A null intent or missing extras throws here and reaches the Throwable
						// handler below. That handler puts an "error: no response" object into all
						// five fields and still notifies, so the waiting call always resumes.
						String jsonStr = intent.getExtras().getString("response");
						Constants.logInfo("jsonStr :: " + jsonStr);
						JSONObject jsonObject = null;
						try {
							// Unparseable reply text is replaced by an object with an error key,
							// so the waiting handler returns the generic -1 result.
							jsonObject = new JSONObject(jsonStr);
						} catch (JSONException e1) {
							e1.printStackTrace();
							try {
								String errorJson = "{error:'json parse error'}";
								jsonObject = new JSONObject(errorJson);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (!jsonObject.has("error")) {
							try {
								// A reply with no action tag or an unrecognised one is copied into
								// all five fields, so whichever handler is waiting finds it. Error
								// replies are spread the same way.
								String action = jsonObject.has("action") ? jsonObject.getString("action") : "";
								if (action.equals("qd_pay")){
									this.payResultJson = jsonObject;
								}else if (action.equals("qd_query")){
									this.queryResultJson = jsonObject;
								}else if (action.equals("qd_skydownload")){
									this.skydownloadResultJson = jsonObject;
								}else if (action.equals("qd_transfer")){
									this.transferResultJson = jsonObject;
								}else if (action.equals("qd_repayment")){
									this.repaymentResultJson = jsonObject;
								}else{
									this.queryResultJson = jsonObject;
									this.payResultJson = jsonObject;
									this.skydownloadResultJson = jsonObject;
									this.transferResultJson = jsonObject;
									this.repaymentResultJson = jsonObject;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							this.queryResultJson = jsonObject;
							this.payResultJson = jsonObject;
							this.skydownloadResultJson = jsonObject;
							this.transferResultJson = jsonObject;
							this.repaymentResultJson = jsonObject;
						}
						// 结束调用进程等待
						this.notify();
					}catch (Throwable e){
						try {
							JSONObject errorObject = new JSONObject("{error:'no response'}");
							this.queryResultJson = errorObject;
							this.payResultJson = errorObject;
							this.skydownloadResultJson = errorObject;
							this.transferResultJson = errorObject;
							this.repaymentResultJson = errorObject;
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						this.notify();
					}
				}
			}
			break;
		}
	}

	/**
	 * Intentionally empty: results reach this plugin only through onActivityResult.
	 */
	@Override
	public void notifyResult(int requestCode, int resultCode) {
	}
}
