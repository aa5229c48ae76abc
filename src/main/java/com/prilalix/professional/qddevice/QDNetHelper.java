/*
 * Serves a stored server response for a command id to JavaScript and can start a new request for
 * it in the background. readPersistentResponse validates the argument into the shared cmdId, url,
 * method and data fields, then reads the local row for that cmdId. If validation passed, it also
 * starts a NetRequestThread. sendRequest builds a form request and hands it to HttpClient2 with a
 * ResponseListener. saveResponse replaces the stored row for a command with a JSON record of
 * cmdId, resCode and result. The database helper is created in readPersistentResponse, so
 * queryResponse and saveResponse need that to have run first.
 */
package com.prilalix.professional.qddevice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;
import com.prilalix.net.HttpClient2;
import com.prilalix.professional.FrameworkActivity;
import com.prilalix.professional.db.CommandDbHelper;
import com.prilalix.professional.tools.Constants;
import com.prilalix.professional.upload.FormRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDNetHelper extends Plugin {

	/**
	 * Read from the static instance when this plugin is constructed.
	 */
	private FrameworkActivity activity = FrameworkActivity.instance;

	/**
	 * Filled by validateRequest and kept across calls; if a key is missing, that field and the
	 * ones after it keep values from the previous call.
	 */
	String cmdId = "";
	String url = "";
	String method = "";
	String data = "";

	/**
	 * 异步请原生服务器 
	 * 
	 */
	final void sendRequest(String url, String cmdId, String method, String data) {

		FormRequest lv_request = new FormRequest(activity, url);
		
		lv_request.setCmdId(cmdId);
		lv_request.setUrl(url);
		
		// Any method other than a case-insensitive "get" is sent as POST.
		if ("get".equalsIgnoreCase(method)) {
			lv_request.setMethod("GET");
		} else {
			lv_request.setMethod("POST");
		}
		
		lv_request.setFlag(true);
		
		// The whole data string goes out as the single parameter "type".
		lv_request.addParam("type", data);
		
		HttpClient2.getInstance().send(lv_request,
				new ResponseListener(this));
	}

	private CommandDbHelper dbHelper;
	private PluginResult lastResult;

	private synchronized PluginResult readPersistentResponse(JSONObject jsonObject) {
		Constants.logMessage("getPersistentResponse");

		// A new helper is created on each call; the query and save methods below use this field.
		dbHelper = new CommandDbHelper(ctx);
		boolean send = validateRequest(jsonObject);

		// The stored row is read before the new request starts, so the caller receives what was
		// saved earlier. This runs even when validation failed, using whatever cmdId is then held.
		lastResult = queryResponse(cmdId);

		if (send){
			NetRequestThread lv_thread = new NetRequestThread(this);
			lv_thread.start();
		}
	

		return lastResult;
	}
	
	/**
	 * 根据传递的命令ID查询请求
	 */
	public synchronized PluginResult queryResponse(String cmdId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		JSONObject jsonObject = null;
		Constants.logMessage("cmdId" + cmdId);
		// With no stored row the reply carries resCode -1 and a "no such command id" message. An
		// empty cmdId gives resCode -2 and a parameter-error message, for example
		// {"cmdId":"","resCode":"-2",...}.
		String resCode = "-1";
		String result = "没有此命令id" + cmdId;
		String resString = null;
		if ("".equals(cmdId)) {
			resCode = "-2";
			result = "参数错误";
		} else {
			db = dbHelper.getReadableDb();
			Constants.logMessage("getPersistentResponseFormLocalDatabase:select");
			cursor = dbHelper.queryByCmdId(cmdId, db);
			Constants.logMessage("qd_cursor.moveToFirst：" + cursor.moveToFirst());
			while (cursor.moveToFirst()) {
				int id = cursor.getColumnIndex("qd_id");
				cmdId = cursor.getString(id);
				id = cursor.getColumnIndex("qd_cmdid");
				cmdId = cursor.getString(id);
				id = cursor.getColumnIndex("qd_data");
				resString = cursor.getString(id);
				break;
			}
			dbHelper.closeResources(db, cursor);
		}
		try {
			// This error-shaped reply still has status OK, so the JavaScript side must check
			// resCode.
			if (resString == null) {
				JSONObject jo = new JSONObject();
				jo.put("cmdId", cmdId);
				jo.put("resCode", resCode);
				jo.put("result", result);
				lastResult = new PluginResult(Status.OK, jo);
				return lastResult;
			}
			Constants.logMessage("resString ::" + resString);
			// Stored text that is not valid JSON produces a JSON_EXCEPTION result carrying the
			// parser message.
			jsonObject = new JSONObject(resString);

		} catch (JSONException e) {
			e.printStackTrace();
			lastResult = new PluginResult(Status.JSON_EXCEPTION,e.getMessage());
			return lastResult;
		}
		lastResult = new PluginResult(Status.OK, jsonObject);

		return lastResult;
	}
	
	/**
	 * 根据传递的命令ID和请求结果来更新数据库
	 */
	public synchronized void saveResponse(String cmdId,String resCode,String result){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		JSONObject json = new JSONObject();
		int vc = 0;

		// 获取 Android 客户端版本号
		String packageName = ctx.getApplicationContext().getPackageName();
		try {
			// The app's versionCode is stored with the row and also copied into
			// Constants.retryCount.
			vc = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			Constants.retryCount = vc;
		} catch (Exception e) {
		}

		String data = "";
		try {
			json.put("cmdId",cmdId);
			json.put("resCode",resCode);
			json.put("result",result);
			// Produces the same cmdId/resCode/result shape that queryResponse builds when no row
			// exists.
			data = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			//无序map，所以顺序可能会不一样，不过不影响解析
			data = "{'cmdId':" + cmdId + ",'resCode':'" + resCode + "','result':'" + result + "'}";
		}
		Constants.logMessage("saveResponse:select");
		db = dbHelper.getReadableDb();
		cursor = dbHelper.queryByCmdId(cmdId, db);
		// Rows for this cmdId are deleted before the insert, so the table holds one row per
		// command id.
		while (cursor.moveToNext()) {
			dbHelper.deleteByCmdId(cmdId);
		}
		dbHelper.closeResources(db, cursor);
		dbHelper.insertCommand(cmdId, data, vc);
	}
	
	/**
	 * 验证请求命令
	 */
	public boolean validateRequest(JSONObject jo) {
		// Checking continues after a failed field, so every field is still updated. For example,
		// {"cmdId":"a","url":"u","method":"put","data":"x"} returns false but sets all four.
		boolean result = true;
		try {
			cmdId = jo.getString("cmdId");
			if ("".equals(cmdId) || "null".equalsIgnoreCase(cmdId)) {
				result = false;
			}
			url = jo.getString("url");
			if ("".equalsIgnoreCase(url) || "null".equalsIgnoreCase(url)) {
				result = false;
			}
			method = jo.getString("method");
			if (!"get".equalsIgnoreCase(method) && !"post".equalsIgnoreCase(method)) {
				result = false;
			}
			data = jo.getString("data");
			if (data == null || "null".equalsIgnoreCase(data)) {
				result = false;
			}
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.renvovia.api.Plugin#execute(java.lang.String,
	 * org.json.JSONArray, java.lang.String)
	 */
	@Override
	public PluginResult execute(String action, JSONArray data, String callbackId) {
		// Only getPersistentResponse is handled; doRequest, getResponse and unknown actions return
		// null.
		JSONObject jo = data.optJSONObject(0);

		if ("doRequest".equalsIgnoreCase(action)) {

		} else if ("getResponse".equalsIgnoreCase(action)) {

		} else if ("getPersistentResponse".equalsIgnoreCase(action)) {
			return readPersistentResponse(jo);
		}

		return null;
	}
}
