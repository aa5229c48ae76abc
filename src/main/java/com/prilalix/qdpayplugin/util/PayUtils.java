/*
 * Turns JSON requests from a client app into request beans and builds the label/value rows that
 * describe the current transaction. It also reads and writes three SQLite tables (num_secret_key,
 * driver_type, transfer_repayment_banklist) and collects device details. The shared state is the
 * QDPayPluginApp.app singleton and QDPayPluginActivity.instance, and most methods dereference
 * both. dispatchRequest must run first: it stores a request type code (601 to 609) and the parsed
 * bean on app. buildParamsByReqType and the build*Params methods later read that code and bean
 * back, so calling them before the matching dispatchRequest call fails or yields empty rows.
 */
package com.prilalix.qdpayplugin.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.bean.BankCardNumberBean;
import com.prilalix.qdpayplugin.bean.ClientDeviceNumberBean;
import com.prilalix.qdpayplugin.bean.ClientQueryBean;
import com.prilalix.qdpayplugin.bean.ClientSkydownloadBean;
import com.prilalix.qdpayplugin.bean.ClientTransferBean;
import com.prilalix.qdpayplugin.bean.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.bean.RepaymentBean;
import com.prilalix.qdpayplugin.bean.RepaymentBeanV2;
import com.prilalix.qdpayplugin.db.DbAdapter;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentForm;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

	/**
	 * Each array is used as the set of driverversion values accepted for a drivertype of "t" or
	 * "o" in resolveDriverType.
	 */
	private static int[] tTypeCodes = { 26 };
	private static int[] oTypeCodes = { 13 };
	/**
	 * Written only by resolveDriverType, and only when a call finds a match; a call that finds
	 * none returns -1 and leaves the value of the device in use.
	 */
	public static int matchedVersion = -1;

	/**
	 * Quotes a value for splicing into a WHERE string: sqlEscapeString wraps it in single quotes
	 * and doubles any inner quote, so a'b becomes 'a''b'. String.valueOf turns null into the
	 * four-letter text null, so a null argument matches the literal string rather than SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * 查找上次保存的银行卡下标
	 */
	public static int findLastNumIndex() {

		DbAdapter dbAdapter = QDPayPluginActivity.instance.getDbAdapter();

		List<String> nums = new ArrayList<String>();

		// Reads column 0 of the same queryColumn call that getReqNoList makes, so the returned
		// index is meant to line up with that list's order.
		Cursor cs = dbAdapter.queryColumn("num_secret_key",
				"usereqno");
		while (cs.moveToNext()) {
			nums.add(cs.getString(0));
		}
		cs.close();
		// With no saved numbers the result is 0, which matches the single placeholder entry
		// getReqNoList adds for an empty table. With saved numbers the default becomes -1 and
		// stays there unless one equals the activity's device number.
		int selectIndex = 0;
		if (!nums.isEmpty()) {
			String lastNum = QDPayPluginActivity.instance.getDeviceNumber();
			
			log("lastNum+>>>>" + lastNum);
			selectIndex = -1;
			for (int i = 0; i < nums.size(); i++) {
				log(nums.get(i) + ":number");
				if (lastNum.equals(nums.get(i))) {
					selectIndex = i;
					break;
				}
			}
			
		}
		
		return selectIndex;
	}

	/**
	 * 取得已保存的号码列表，没有记录时返回临时输入的号码
	 */
	public static List getReqNoList(DbAdapter dbAdapter) {

		List nums = new ArrayList();

		Cursor cs = dbAdapter.queryColumn("num_secret_key", "usereqno");
		while (cs.moveToNext()) {
			nums.add(cs.getString(cs.getColumnIndex("usereqno")));
		}
		cs.close();
		// An empty table still yields a one-element list holding the temporary input number, so
		// callers can always show at least one entry and never see an empty list.
		if (nums.isEmpty()) {
			nums.add(QDPayPluginApp.app.getInputNumTemp());
		}
		return nums;
	}

	/**
	 * Looks up the driver_type row for the first two characters of type and the current app
	 * version, maps its drivertype letter to a result (o gives 0, t gives 1), and confirms the
	 * choice only if some row of the same type and version carries the accepted driverversion. For
	 * example, a row with drivertype "T" and driverversion "26" returns 1 and sets matchedVersion
	 * to 26. type must have at least two characters or substring throws.
	 */
	public static int resolveDriverType(String type, DbAdapter dbAdapter) {
		
		Cursor cs = dbAdapter.query("driver_type", 
				"drivertype", "type="+
						sqlLiteral(type.substring(0, 2))+" and "+
				"app_version="+sqlLiteral(QDPayPluginApp.app.getAppVersion()));

		
		int[] driverTypeCode = null;
		String str = null;
		int driverType = -1;
		if (cs != null && cs.moveToNext()) {

			str = cs.getString(0);
			log("str : " + str);
			System.out.println("str:"+str);
			// The letter check ignores case, so "O" and "T" are accepted too. Any other letter
			// leaves driverTypeCode null, so the version scan below is skipped and the method ends
			// on the -1 path.
			if ("o".equalsIgnoreCase(str)) {
				driverTypeCode = oTypeCodes;
				driverType = 0;
			} else if ("t".equalsIgnoreCase(str)) {
				driverTypeCode = tTypeCodes;
				driverType = 1;
			} else {
				//不在范围之内
				driverType = -1;
			}
			cs.close();
			

		} else {

			// 说明数据库里没有此数据
			if (cs != null) {
				cs.close();
			}
			driverTypeCode = null;
			driverType = -1;
		}
		
		List<Integer> driverVersion = new ArrayList<Integer>();
		
		// Reads every matching row, not just the first, because several driver versions may be
		// stored for one type and app version.
		Cursor cs2 = dbAdapter.query("driver_type", 
				"*", "type="+
						sqlLiteral(type.substring(0, 2))+" and "+
				"app_version="+sqlLiteral(QDPayPluginApp.app.getAppVersion()));
		// Each driverversion must be numeric text; parseInt throws NumberFormatException
		// otherwise, and the exception leaves the method with cs2 still open.
		while (cs2.moveToNext()) {
			String version = cs2.getString(cs2.getColumnIndex("driverversion"));
			driverVersion.add(Integer.parseInt(version));
		}
		cs2.close();

		// Sorting in place puts higher versions first. Since a match only ever writes the single
		// accepted value, the order does not change which value is found.
		sortDescending(driverVersion);

		// Each code array holds a single value, so any match writes that value (13 or 26) into
		// found.
		int found = -1;
		for(int i=0; driverTypeCode != null && i<driverVersion.size(); i++) {
			for (int j=0; j<driverTypeCode.length; j++) {
				if (driverVersion.get(i) == driverTypeCode[j]) {
					found = driverVersion.get(i);
					break;
				}
			}
		}
		// No match also deletes every driver_type row whose app_version differs from the current
		// one, so data stored for older app versions is dropped. Rows of the current version are
		// kept.
		if (found == -1) {
			//清除其它版本的驱动数据，说明需要更新
			dbAdapter.delete("driver_type", "app_version != ?", 
					new String[] {QDPayPluginApp.app.getAppVersion()});
			return -1;
		}
		matchedVersion = found;
		return driverType;
	}

	/**
	 * 读取设备样式，为"2"时返回2，否则返回1
	 */
	public static int resolveEqStyle(String type, DbAdapter dbAdapter) {

		int style = 1;
		// Uses the same first-two-character type key and app_version filter as resolveDriverType,
		// but only the first row's eqstyle counts. A missing row or any value other than "2" gives
		// style 1.
		Cursor cs = dbAdapter.query("driver_type", "eqstyle",
				"type=" + sqlLiteral(type.substring(0, 2)) + " and app_version="
						+ sqlLiteral(QDPayPluginApp.app.getAppVersion()));
		if (cs != null && cs.moveToNext()) {
			String str = cs.getString(0);
			logDeviceStyle("设备样式:" + str);
			style = "2".equalsIgnoreCase(str) ? 2 : 1;
			cs.close();
		} else if (cs != null) {
			cs.close();
		}
		return style;
	}

	/**
	 * int类型降序排列
	 * 
	 * @param list
	 * @return
	 */
	public static List sortDescending(List list) {
		// 先升序排序
		Collections.sort(list);
		// 这样得到的list是降序排列的
		Collections.reverse(list);

		return list;
	}

	/**
	 * 设备信息：型号，设备名，IMSI，屏幕宽高
	 * 
	 * @param activity
	 * @return
	 */
	public static String buildDeviceInfo(Activity activity) {

		String model = "";
		String device = "";
		String imsi = "";
		String width = "";
		String height = "";
		if (activity == null) {
			return "";
		}
		// The try starts after the fields are set to empty strings, so a failure part way through
		// leaves the later fields empty while the earlier ones keep their values.
		try {
			model = android.os.Build.MODEL;
			device = android.os.Build.DEVICE;

			Display dsi = activity.getWindowManager().getDefaultDisplay();
			width = "" + dsi.getWidth();
			height = "" + dsi.getHeight();

			imsi = getImsi(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Produces text such as model=X|device=Y|imsi=Z|width=1080|height=1920, with the pipe
		// character separating the key=value pairs.
		return "model=" + model + "|device=" + device + "|imsi=" + imsi
				+ "|width=" + width + "|height=" + height;
	}

	/**
	 * 遮掩卡号，显示保留前面6位，后四位，遮掩中间部分
	 * 
	 * @param startLen
	 * @param endLen
	 * @param text
	 * @return
	 */
	public static String maskCardNo(String text, int startLen, int endLen) {

		if (text == null) {
			return "";
		}

		int len = text.length();
		// Text of six or fewer characters gives "", so at least seven are needed. The result
		// always keeps the first six and last four characters around six asterisks:
		// 6222021234567890 becomes 622202******7890. For a seven-character input the head and tail
		// overlap, so 1234567 becomes 123456******4567.
		if (6 >= len || 4 >= len) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		if (text != null) {
			sb.append(text.substring(0, 6));
			sb.append("******");
			sb.append(text.substring(text.length() - 4, text.length()));
		}

		return sb.toString();
	}

	/**
	 * Reads a string from the application's manifest meta-data. A missing meta-data bundle throws
	 * inside the try and becomes "", and an absent key also ends as "".
	 */
	public static String getMetaDataString(String name, Context context) {

		String value = "";
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = info.metaData.getString(name);

		} catch (Exception e) {
			return "";
		}

		if (value == null) {
			value = "";
		}

		return value;
	}

	/**
	 * The key is lower-cased before lookup, so it only finds keys written in lower case in the
	 * JSON. A missing key is reported to standard output and gives "" instead of an exception.
	 */
	public static String optJsonString(JSONObject jsonObj, String name) {
		// 转成小写
		name = name.toLowerCase();
		String value = "";
		try {
			value = jsonObj.getString(name);
		} catch (JSONException e) {

			e.printStackTrace();

			System.out.println("key::" + name + "  json:" + jsonObj.toString());
		}

		return value;
	}

	// 日志输出已关闭
	public static void logMessage(String message) {
	}

	// 日志输出已关闭
	public static void log(String msg) {
	}

	// 日志输出已关闭
	public static void logTagged(String tag, String msg) {
	}

	// 日志输出已关闭
	public static void logPayload(String msg) {
	}

	// 日志输出已关闭
	public static void logDeviceStyle(String msg) {
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true as soon as any known network reports CONNECTED. A missing service or
		// network list gives false.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo[] mNetworkInfo = mConnectivityManager
					.getAllNetworkInfo();
			if (mNetworkInfo != null) {
				for (int i = 0; i < mNetworkInfo.length; i++) {
					if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Stores the number under "usedElfin" in the activity's preferences. commit writes
	 * synchronously before setDeviceNumber hands the same number to the activity.
	 */
	public static void saveUsedElfin(QDPayPluginActivity activity, String newNum) {

		SharedPreferences preferences = activity.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("usedElfin", newNum);

		editor.commit();
		activity.setDeviceNumber(newNum);
	}
	
	/**
	 * Works like getMetaDataString but returns an int; a missing key, missing meta-data or lookup
	 * failure gives 0.
	 */
	public static int getMetaDataInt(String name, Context context) {

		int value = 0;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = info.metaData.getInt(name, 0);

		} catch (Exception e) {
			return 0;
		}

		return value;
	}
	public static void saveNumSecretKey(String usereqno,String publickey,String privatekey){
		
		DbAdapter dbAdapter = QDPayPluginActivity.instance.getDbAdapter();
		
		int count = dbAdapter.count("num_secret_key", "usereqno="+sqlLiteral(usereqno));
		// A new number is inserted even when its keys are empty. For a number already stored, the
		// keys are replaced only when both are non-empty, so passing "" keeps the previous key
		// pair.
		if(count ==0){
			log("count == 0");
			ContentValues contentValues = new ContentValues();
			contentValues.put("usereqno", usereqno);
			contentValues.put("publickey", publickey);
			contentValues.put("privatekey", privatekey);
			dbAdapter.insert("num_secret_key", contentValues);
		}else if(!"".equals(publickey) && !"".equals(privatekey)){
			log("count :" + count);
			ContentValues contentValues = new ContentValues();
			contentValues.put("publickey", publickey);
			contentValues.put("privatekey", privatekey);
			dbAdapter.update("num_secret_key", contentValues, 
					"usereqno=?", new String[]{usereqno});
		}
	}
	/**
	 * 条件：payeeCardNo+agentNo+stype
	 * 已存在相同记录时更新，否则插入新记录
	 * 
	 */
	public static void saveTransferRepaymentBank(String payerCard, String cardNumber,
			String payeeName,String secondPhone, String phone, String bankId,
			 String bankName,
			String money, String remark, String payeeNo,
			 String appOrderId, String addTime, String agentNo, int stype) {

		DbAdapter dbAdapter = QDPayPluginActivity.instance.getDbAdapter();
		// A row is identified by payee card number, agent number and stype together, so the same
		// card is stored once per agent and per stype. The parameters are written into the columns
		// named beside each put, which do not always share their parameter's name.
		int count = dbAdapter.count("transfer_repayment_banklist", 
				"payeecardno="+sqlLiteral(cardNumber)+" and "+
				"agentno="+sqlLiteral(agentNo)+" and "+
				"stype="+stype );
		if(count ==0){
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("payeebankname", payerCard);
			contentValues.put("payeecardno", cardNumber);
			contentValues.put("payeename", payeeName);
			contentValues.put("payeephone", secondPhone);
			contentValues.put("payerphone", phone);
			contentValues.put("payercardno", bankId);
			contentValues.put("payercardname", bankName);
			contentValues.put("transfermoney", money);
			contentValues.put("paymoney", remark);
			contentValues.put("fee", payeeNo);
			contentValues.put("apporderid", appOrderId);
			contentValues.put("inserttime", addTime);
			contentValues.put("agentno", agentNo);
			contentValues.put("stype",stype);
			dbAdapter.insert("transfer_repayment_banklist", contentValues);
		}else{
			// The update rewrites the detail columns but leaves the three identifying columns
			// alone, because they are the WHERE condition below.
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("payeebankname", payerCard);
			contentValues.put("payeename", payeeName);
			contentValues.put("payerphone", phone);
			contentValues.put("payercardno", bankId);
			contentValues.put("payercardname", bankName);
			contentValues.put("transferMoney", money);
			contentValues.put("paymoney", remark);
			contentValues.put("fee", payeeNo);
			contentValues.put("apporderid", appOrderId);
			contentValues.put("inserttime", addTime);
			contentValues.put("agentno", agentNo);
			dbAdapter.update("transfer_repayment_banklist", contentValues, 
					"payeecardno=? and "+
					"agentno=? and "+
					"stype=?", 
					new String[]{cardNumber,agentNo,""+stype});
		}
	}
	
	
	
	/**
	 * 
	 * 条件：agentNo+stype
	 * 取得历史转账信息
	 * 
	 * @return
	 */
	public static List getBankList(
			String agentNo, int stype) {

		DbAdapter dbAdapter = QDPayPluginActivity.instance.getDbAdapter();
		
		// Passes 0 and 5 as paging arguments with a filter on stype and agent number. The filter
		// needs stype as an int and agentNo quoted through sqlLiteral.
		Cursor cursor = dbAdapter.queryPage("transfer_repayment_banklist", 
				null, 0, 5, 
				"stype="+stype+" and "+
				"agentno="+sqlLiteral(agentNo));
		// 查询无数据时，返回一个空的list对象，而不是null。
		List<TransferInfo> historyTransferInfoList = new ArrayList<TransferInfo>();
		while (cursor.moveToNext()) {

			// 设置值
			TransferInfo info = new TransferInfo();
			// Columns are read by position from a query of all columns (null projection), so this
			// mapping depends on the table's column order. Indexes 1 to 5 are taken as bank name,
			// card number, payee name, second phone and phone.
			String payeeBankName = cursor.getString(1);
			String cardNumber = cursor.getString(2);//*payeeCardNo
			String payeeName = cursor.getString(3);
			String secondPhone = cursor.getString(4);
			String phone = cursor.getString(5);
			info.setPayeeBankName(payeeBankName);
			info.setCardNumber(cardNumber);
			info.setPhone(phone);
			info.setSecondPhone(secondPhone);
			info.setPayeeName(payeeName);

			historyTransferInfoList.add(info);

		}
		cursor.close();
		
		return historyTransferInfoList;
	}

	/**
	 * 
	 * 条件：agentNo+stype
	 * 取得历史还款信息
	 * 
	 * @return
	 */
	public static List getBankListViews(String agentNo, int stype) {

		DbAdapter dbAdapter = QDPayPluginActivity.instance.getDbAdapter();
		
		// Runs the same paged query as getBankList but fills RepaymentForm objects. Position 4
		// becomes the backup phone and position 5 the card phone.
		Cursor cursor = dbAdapter.queryPage("transfer_repayment_banklist", 
				null, 0, 5, 
				"stype="+stype+" and "+
				"agentno="+sqlLiteral(agentNo));
		
		// 查询无数据时，返回一个空的list对象，而不是null。
		List<RepaymentForm> repaymentForms = new ArrayList<RepaymentForm>();
		while (cursor.moveToNext()) {
			// 设置值
			RepaymentForm info = new RepaymentForm();
			String cardName = cursor.getString(1);
			String cardNumber = cursor.getString(2);
			String cardholderName = cursor.getString(3);
			String backupPhone = cursor.getString(4);
			String cardPhone = cursor.getString(5);
			
			info.setBankName(cardName);
			info.setCardNumber(cardNumber);
			info.setPhone(cardPhone);
			info.setBackupPhone(backupPhone);
			info.setCardholderName(cardholderName);
			
			repaymentForms.add(info);

		}
		cursor.close();
		return repaymentForms;
	}

	/**
	 * 删除list中相同的元素
	 * 
	 * @param list
	 * @return
	 */
	public static List dedupList(List list) {
		// Removes duplicates by passing the list through a HashSet and refilling it, so element
		// order is not kept. The caller's own list is changed and returned, and a null argument
		// returns null.
		List resultList = null;
		if (list != null) {
			HashSet set = new HashSet(list);
			list.clear();
			list.addAll(set);
			resultList = list;
		}
		return resultList;
	}

	public static String createUUID2() {
		// A random version 4 UUID in its 36-character hyphenated text form.
		String uuiid = UUID.randomUUID().toString();
		log("createUUID() :" + uuiid);
		return uuiid;
	}

	public static boolean isValidPhone(String phone) {

		// Accepts exactly eleven digits that start with 1, such as 13800000000; spaces, a plus
		// sign or any other length fail.
		String regex = "^(1)\\d{10}$";

		Pattern phonePattern = Pattern.compile(regex);
		Matcher matcher = phonePattern.matcher(phone);

		if (phone != null)
			return matcher.matches();
		else
			return false;
	}

	public static boolean isPositiveAmount(String amountStr) {

		// null and "" give false, "0" and negative values give false, and text that is not a
		// number throws NumberFormatException to the caller.
		return amountStr != null && !"".equals(amountStr)
				&& Float.parseFloat(amountStr) > 0;
	}

	

	public static String formatMoney(String amount) {
		try {
			// null or "" becomes "0.00". A parsable value gets exactly two decimals, so "12.5"
			// becomes "12.50". An unparsable value throws inside Double.valueOf before the
			// assignment, so the input comes back unchanged.
			if (amount != null && !"".equals(amount)) {
				double dAmount = Double.valueOf(amount);
				DecimalFormat df = new DecimalFormat("######0.00");
				amount = df.format(dAmount);

			} else {
				amount = "0.00";
			}
		} catch (Exception e) {

		}

		return amount;
	}

	public static String formatWithSpaces(String instr) {
		String str = "";

		if (instr == null) {
			instr = "";

		} else if (instr.length() >= 4) {
			// Splits into groups of four with a space after each full group, then appends any
			// remainder. "123456789" has count 2 and surplus 1, giving "1234 5678 9". "12345678"
			// gives "1234 5678 " with a trailing space, text shorter than four is returned as is,
			// and null gives "".
			int count = instr.length() / 4;
			int surplus = instr.length() % 4;

			for (int i = 0; i < count; i++) {
				str += instr.substring(i * 4, i * 4 + 4) + " ";
			}
			if (surplus != 0) {
				str += instr.substring(instr.length() - surplus);
			}
			instr = str;
		}

		return instr;
	}

	/**
	 * 获取手机IMSI号码
	 * 
	 * @param activity
	 * @return
	 */
	public static String getImsi(Activity activity) {
		// 1. 获取TelephonyManager服务
		TelephonyManager telMng = (TelephonyManager) activity
				.getSystemService(activity.TELEPHONY_SERVICE);

		// 2. 调用telMng.getSubscriberId()获取

		String imsi = "";
		// Any exception from getSubscriberId, and a null result, both end as "".
		try {
			imsi = telMng.getSubscriberId();
		} catch (Exception e) {

		}
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	public static String getIMEI2() {

		// Reads the TelephonyManager through the shared activity instance, so
		// QDPayPluginActivity.instance must already be set.
		QDPayPluginActivity activity = QDPayPluginActivity.instance;
		// 1. 获取TelephonyManager服务
		TelephonyManager telMng = (TelephonyManager) activity
				.getBaseContext().getSystemService(
						activity.TELEPHONY_SERVICE);

		// 2. 调用telMng.getDeviceId()获取

		String imei = "";
		try {
			imei = telMng.getDeviceId();
		} catch (Exception e) {

		}
		// With no device id, the WiFi MAC address is used instead. "00000000" remains only if
		// getMacAddress throws, and a null MAC is returned as null.
		if (imei == null || "".equals(imei)) {
			// 获取MAC地址
			WifiManager wifiMgr = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

			imei = "00000000";
			try {
				imei = wifiInfo.getMacAddress();
			} catch (Exception e) {

			}
		}

		log("getIMEI() :" + imei);

		return imei;
	}

	/**
	 * 获取手机型号和系统版本
	 * 
	 * @return {型号, 系统版本}
	 */
	public static String[] getDeviceModelAndOs() {
		// Always returns two entries, model then OS release, each left "" if its read fails.
		String[] deviceMOS = new String[] { "", "" };
		try {
			deviceMOS[0] = android.os.Build.MODEL;
		} catch (Exception e) {

		}
		try {
			deviceMOS[1] = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {

		}

		return deviceMOS;
	}

	
	/**
	 * Builds "1" followed by exponent minus one zeros, so the result is ten to the power exponent
	 * minus one: "3" gives 100 and "1" or any value below 1 gives 1. Unparsable input gives 0, and
	 * so does "11" or more, because the number no longer fits in an int and parseInt throws.
	 */
	public static int tenToPower(String exponent) {

		int result = 0;
		try {
			int exponentInt = Integer.parseInt(exponent);
			String amountStr = "1";
			for (int i = 0; i < exponentInt - 1; i++) {
				amountStr += "0";
			}
			result = Integer.parseInt(amountStr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static int parseIntOrZero(String str) {
		// null and "" give 0; any other non-numeric text throws NumberFormatException.
		return str != null && !"".equals(str) ? Integer.parseInt(str) : 0;
	}
	
	/**
	 * The leading space lets the result be appended directly after other attribute text.
	 */
	public static String getPluginVersionParam() {

		return " phoneos='android' plugin_version='"
				+ QDPayPluginApp.app.appVersion + "'";
	}

	public static String nullToEmpty(String text) {

		return text != null ? text : "";
	}

	/**
	 * Produces a JSON array string in the same order as the input, so {1, 2} becomes [1,2].
	 */
	public static String encode(int[] array) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < array.length; i++) {
			jsonArray.put(array[i]);
		}
		return jsonArray.toString();
	}

	/**
	 * Parses a payment request. appSign, appOrderid, payMoney, addInfo, the payee fields and the
	 * payer fields are required, and a missing one throws JSONException. An empty payeeNo or
	 * payeeSign throws IllegalArgumentException. The method ends by calling parseResponseConfig,
	 * which changes shared settings on app.
	 */
	private static ConsumeBean parseConsumeBean(String jsonString)
			throws JSONException {

		ConsumeBean bean = new ConsumeBean();

		logPayload("消费请求：" + jsonString);

		JSONObject jsonObj = new JSONObject(jsonString);
		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));

		// 应用订单号
		bean.setAppOrderId(jsonObj.getString("appOrderid"));

		// 交易金额（单位。元）
		bean.setPayMoney((float) jsonObj.getDouble("payMoney"));

		// 显示信息
		if (jsonObj.isNull("displayInfo")) {
			bean.setDisplayInfo((JSONArray) null);
		} else {
			bean.setDisplayInfo(jsonObj.getJSONArray("displayInfo"));
		}

		// 附加信息
		bean.setAddInfo(jsonObj.getString("addInfo"));

		// 收款方商户号
		String payeeNo = jsonObj.getString("payeeNo");
		if (!"".equals(payeeNo)) {

			bean.setPayeeNo(payeeNo);
		} else {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}

		// 收款方姓名
		bean.setPayeeName(jsonObj.getString("payeeName"));
		// 收款方电话
		bean.setPayeePhone(jsonObj.getString("payeePhone"));
		// 收款方邮箱
		bean.setPayeeEmail(jsonObj.getString("payeeEmail"));
		// 收款方签名
		String payeeSign = jsonObj.getString("payeeSign");
		if (!"".equals(payeeSign)) {

			bean.setPayeeSign(payeeSign);
		} else {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}

		// 付款方id号(userId)
		bean.setPayerNo(jsonObj.getString("payerNo"));
		// 付款方姓名
		bean.setPayerName(jsonObj.getString("payerName"));
		// 付款方电话
		bean.setPayerPhone(jsonObj.getString("payerPhone"));
		// 付款方邮箱
		bean.setPayerEmail(jsonObj.getString("payerEmail"));
		// 付款方签名
		bean.setPayerSign(jsonObj.getString("payerSign"));

		// 回调地址
		if (!jsonObj.isNull("backUrl")) {
			// When backUrl is absent or null the lower-case key backurl is tried instead; if
			// neither is readable the URL is "".
			try {
				bean.setBackUrl(jsonObj.getString("backUrl"));
			} catch (Exception e) {
				bean.setBackUrl("");
			}
		} else {
			try {
				bean.setBackUrl(jsonObj.getString("backurl"));
			} catch (Exception e) {
				bean.setBackUrl("");
			}
		}

		// 是否是输入金额模式，以及金额是否大于零
		if (bean.getPayMoney() > 0 && !jsonObj.getBoolean("isInputMoney")) {
			// Fixed-amount mode needs both a positive payMoney and an isInputMoney of false.
			// Because of the short-circuit, isInputMoney is read only when payMoney is above zero,
			// and then a missing isInputMoney throws JSONException. Zero or a negative amount
			// always selects input mode.
			bean.setInputMoney(false);
		} else {
			bean.setInputMoney(true);
		}

		// 导航按钮
		if (bean.isInputMoney()) {
			// navBtns is read as a string that holds JSON text and is kept only in input mode; an
			// unreadable value gives null.
			try {
				bean.setNavBtns(new JSONObject(jsonObj.getString("navBtns")));
			} catch (Exception e) {
				bean.setNavBtns((JSONObject) null);
			}
		} else {
			bean.setNavBtns((JSONObject) null);
		}

		// isShowDialog
		try {
			bean.setShowDialog(jsonObj.getBoolean("isShowDialog"));
		} catch (Exception e) {
			bean.setShowDialog(false);
		}

		// 银行卡查询条件
		if (jsonObj.isNull("card_type")) {
			bean.setCardType(0);
		} else {
			try {
				bean.setCardType(jsonObj.getInt("card_type"));
			} catch (Exception e) {
				bean.setCardType(0);
				e.printStackTrace();
			}
		}

		// 获取可用银行卡列表等配置
		parseResponseConfig(jsonString);

		return bean;
	}

	/**
	 * Unlike the payment parser, this one checks no field for emptiness and does not call
	 * parseResponseConfig. It sets the device number list and its message on app itself, using
	 * null and "" as defaults.
	 */
	private static ClientQueryBean parseQueryBean(String jsonString)
			throws JSONException {

		ClientQueryBean bean = new ClientQueryBean();

		logMessage("jsonStr::" + jsonString);

		JSONObject jsonObj = new JSONObject(jsonString);
		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));
		// 版本信息
		if (jsonObj.isNull("appVersionInfo")) {
			bean.setAppVersionInfo((JSONObject) null);
		} else {
			bean.setAppVersionInfo(jsonObj.getJSONObject("appVersionInfo"));
		}

		// 应用订单号
		bean.setAppOrderId(jsonObj.getString("appOrderid"));

		// 附加信息
		bean.setAddInfo(jsonObj.getString("addInfo"));

		// 收款方商户号
		bean.setPayeeNo(jsonObj.getString("payeeNo"));
		// 收款方姓名
		bean.setPayeeName(jsonObj.getString("payeeName"));
		// 收款方电话
		bean.setPayeePhone(jsonObj.getString("payeePhone"));
		// 收款方邮箱
		bean.setPayeeEmail(jsonObj.getString("payeeEmail"));
		// 收款方签名
		bean.setPayeeSign(jsonObj.getString("payeeSign"));

		// 显示信息
		if (jsonObj.isNull("displayInfo")) {
			bean.setDisplayInfo((JSONArray) null);
		} else {
			bean.setDisplayInfo(jsonObj.getJSONArray("displayInfo"));
		}
		
		try {
			QDPayPluginApp.app.setEqDeviceNumberList(jsonObj.getJSONArray("eqDeviceNumberList"));
		} catch (Exception e) {
			QDPayPluginApp.app.setEqDeviceNumberList(null);
		}
		
		try {
			QDPayPluginApp.app.setEqNumberUnavailableMsg(jsonObj.getString("eqNumberUnavailableMsg"));
		} catch (Exception e) {
			QDPayPluginApp.app.setEqNumberUnavailableMsg("");
		}

		return bean;
	}

	private static void applyHideFlags(int flags) {
		// Each set bit hides a field: bit 1 the phone input box, bit 2 the
		// user signature, bit 3 the payee name, bit 4 the pay amount.
		int inputPhoneFlag = (flags & 1) >> 0;
		int userSignFlag = (flags & 2) >> 1;
		int payeeNameFlag = (flags & 4) >> 2;
		int payAmountFlag = (flags & 8) >> 3;

		// For example, flags 5 sets bits 1 and 3, hiding the phone input and the payee name. A
		// clear bit leaves that setting as it was, so this method can hide fields but never shows
		// them again.
		if (1 == inputPhoneFlag) {
			QDPayPluginApp.app.setShowInputPhoneNo(false);
		}
		if (1 == userSignFlag) {
			QDPayPluginApp.app.setShowUserSign(false);
		}
		if (1 == payeeNameFlag) {
			QDPayPluginApp.app.setShowPayeeName(false);
		}
		if (1 == payAmountFlag) {
			QDPayPluginApp.app.setShowPayAmount(false);
		}
	}

	/**
	 * Each key is read on its own, so one missing or badly typed key only resets its own setting:
	 * the lists become null, maxMoney becomes 0 and the messages become "". JSONException escapes
	 * only when the whole string is not a JSON object.
	 */
	public static void parseResponseConfig(String jsonString)
			throws JSONException {

		JSONObject jsonObj = new JSONObject(jsonString);

		try {
			JSONArray availableBankCardList = jsonObj
					.getJSONArray("availableBankCardList");
			QDPayPluginApp.app.setAvailableBankCardList(availableBankCardList);
		} catch (Exception e) {
			QDPayPluginApp.app.setAvailableBankCardList(null);
		}

		// 最大金额
		try {
			QDPayPluginApp.app.setMaxMoney((float) jsonObj.getDouble("maxMoney"));
		} catch (Exception e) {
			QDPayPluginApp.app.setMaxMoney(0f);
		}
		
		// 银行卡不支持时返回的提示信息
		try {
			QDPayPluginApp.app.setBankCardUnavailableMsg(jsonObj.getString("bankCardUnavailableMsg"));
		} catch (Exception e) {
			QDPayPluginApp.app.setBankCardUnavailableMsg("");
		}

		// 金额超限时返回的提示信息
		try {
			QDPayPluginApp.app.setMoneyTooMuchMsg(jsonObj.getString("moneyTooMuchMsg"));
		} catch (Exception e) {
			QDPayPluginApp.app.setMoneyTooMuchMsg("");
		}

		// 刷卡器设备号列表
		try {
			JSONArray eqDeviceNumberList = jsonObj
					.getJSONArray("eqDeviceNumberList");
			QDPayPluginApp.app.setEqDeviceNumberList(eqDeviceNumberList);
		} catch (Exception e) {
			QDPayPluginApp.app.setEqDeviceNumberList(null);
		}

		// 设备号不可用时对应的文案
		try {
			QDPayPluginApp.app.setEqNumberUnavailableMsg(jsonObj
					.getString("eqNumberUnavailableMsg"));
		} catch (Exception e) {
			QDPayPluginApp.app.setEqNumberUnavailableMsg("");
		}

		// The show settings change only when flag is present and non-null; an absent flag or one
		// that is not an int leaves them untouched.
		try {
			if (!jsonObj.isNull("flag")) {
				applyHideFlags(jsonObj.getInt("flag"));
			}
		} catch (Exception e) {

		}
	}

	private static ClientSkydownloadBean parseSkydownloadBean(String jsonString)
			throws JSONException {

		ClientSkydownloadBean bean = new ClientSkydownloadBean();

		JSONObject jsonObj = new JSONObject(jsonString);
		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));
		if (jsonObj.isNull("appVersionInfo")) {
			bean.setAppVersionInfo((JSONObject) null);
		} else {
			bean.setAppVersionInfo(jsonObj.getJSONObject("appVersionInfo"));
		}
		// 应用订单号
		bean.setAppOrderId(jsonObj.getString("appOrderid"));

		// 附加信息
		bean.setAddInfo(jsonObj.getString("addInfo"));
		// An absent or null serialnumber falls back to the fixed text "123456" rather than
		// failing.
		if (jsonObj.isNull("serialnumber")) {
			bean.setSerialNumber("123456");
		} else {
			bean.setSerialNumber(jsonObj.getString("serialnumber"));
		}

		// 收款方商户号
		bean.setPayeeNo(jsonObj.getString("payeeNo"));
		// 收款方姓名
		bean.setPayeeName(jsonObj.getString("payeeName"));
		// 收款方电话
		bean.setPayeePhone(jsonObj.getString("payeePhone"));
		// 收款方邮箱
		bean.setPayeeEmail(jsonObj.getString("payeeEmail"));
		// 收款方签名
		bean.setPayeeSign(jsonObj.getString("payeeSign"));

		if (jsonObj.isNull("displayInfo")) {
			bean.setDisplayInfo((JSONArray) null);
		} else {
			bean.setDisplayInfo(jsonObj.getJSONArray("displayInfo"));
		}

		return bean;
	}

	/**
	 * 转账汇款
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	private static ClientTransferBean parseTransferBean(String jsonString)
			throws JSONException {

		logPayload(" 转账汇款: " + jsonString);

		// Transfer requests need non-empty payeeNo, payeeName and payeeSign, and throw
		// IllegalArgumentException otherwise. The remaining required keys throw JSONException when
		// missing.
		ClientTransferBean bean = new ClientTransferBean();

		JSONObject jsonObj = new JSONObject(jsonString);

		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));

		// 应用订单号
		bean.setAppOrderId(jsonObj.getString("appOrderid"));

		// 显示信息
		if (jsonObj.isNull("displayInfo")) {
			bean.setDisplayInfo((JSONArray) null);
		} else {
			bean.setDisplayInfo(jsonObj.getJSONArray("displayInfo"));
		}

		// 附加信息
		bean.setAddInfo(jsonObj.getString("addInfo"));

		// 收款方商户号
		String payeeNo = jsonObj.getString("payeeNo");
		if (!"".equals(payeeNo)) {

			bean.setPayeeNo(payeeNo);
		} else {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}

		// 收款方姓名
		String payeeName = jsonObj.getString("payeeName");
		if (!"".equals(payeeName)) {

			bean.setPayeeName(payeeName);
		} else {
			throw new IllegalArgumentException("argument payeeName is empty");
		}

		// 收款方签名
		String payeeSign = jsonObj.getString("payeeSign");
		if (!"".equals(payeeSign)) {

			bean.setPayeeSign(payeeSign);
		} else {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}

		// 回调异步通知，地址
		try {
			bean.setBackUrl(jsonObj.getString("backUrl"));
		} catch (Exception e) {
			bean.setBackUrl("");
		}

		// 获取可用银行卡列表等配置
		parseResponseConfig(jsonString);

		return bean;
	}

	/**
	 * 转账汇款
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	private static ClientTransferBeanV2 parseTransferV2Bean(String jsonString)
			throws JSONException {

		logPayload(" 转账汇款: " + jsonString);

		ClientTransferBeanV2 bean = new ClientTransferBeanV2();

		JSONObject jsonObj = new JSONObject(jsonString);

		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));

		// 应用订单号
		bean.setAppOrderId(jsonObj.getString("appOrderid"));

		// 显示信息
		if (jsonObj.isNull("displayInfo")) {
			bean.setDisplayInfo((JSONArray) null);
		} else {
			bean.setDisplayInfo(jsonObj.getJSONArray("displayInfo"));
		}

		// 附加信息
		bean.setAddInfo(jsonObj.getString("addInfo"));

		// 收款方商户号
		String payeeNo = jsonObj.getString("payeeNo");
		if (!"".equals(payeeNo)) {

			bean.setPayeeNo(payeeNo);
		} else {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}

		// 收款方姓名
		String payeeName = jsonObj.getString("payeeName");
		if (!"".equals(payeeName)) {

			bean.setPayeeName(payeeName);
		} else {
			throw new IllegalArgumentException("argument payeeName is empty");
		}

		// 收款方签名
		String payeeSign = jsonObj.getString("payeeSign");
		if (!"".equals(payeeSign)) {

			bean.setPayeeSign(payeeSign);
		} else {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}

		// 回调异步通知，地址
		try {
			bean.setBackUrl(jsonObj.getString("backUrl"));
		} catch (Exception e) {
			bean.setBackUrl("");
		}

		// 转账金额
		try {
			// From here on every field is optional. A missing or unreadable value becomes 0 for
			// amounts and "" for text, so an incomplete version 2 request still yields a bean.
			bean.setTransferMoney((float) jsonObj.getDouble("transferMoney"));
		} catch (Exception e) {
			bean.setTransferMoney(0);
		}
		// 应付金额
		try {
			bean.setPayMoney((float) jsonObj.getDouble("payMoney"));
		} catch (Exception e) {
			bean.setPayMoney(0);
		}

		// 付款人手机号码
		try {
			bean.setPayerPhone(jsonObj.getString("payerPhone"));
		} catch (Exception e) {
			bean.setPayerPhone("");
		}
		// 收款人手机号码
		try {
			bean.setTransferPayeePhone(jsonObj.getString("transferPayeePhone"));
		} catch (Exception e) {
			bean.setTransferPayeePhone("");
		}
		// 收款人姓名
		try {
			bean.setTransferPayeeName(jsonObj.getString("transferPayeeName"));
		} catch (Exception e) {
			bean.setTransferPayeeName("");
		}
		// 收款人银行卡号
		try {
			bean.setPayeeCardNo(jsonObj.getString("payeeCardno"));
		} catch (Exception e) {
			bean.setPayeeCardNo("");
		}
		// 收款人银行名称
		try {
			bean.setPayeeBankName(jsonObj.getString("payeeBankname"));
		} catch (Exception e) {
			bean.setPayeeBankName("");
		}
		// 转账到账速度
		try {
			bean.setTransferSpeed(jsonObj.getString("transferSpeed"));
		} catch (Exception e) {
			bean.setTransferSpeed("");
		}
		// 付款人姓名
		try {
			bean.setPayerName(jsonObj.getString("payerName"));
		} catch (Exception e) {
			bean.setPayerName("");
		}
		
		// 获取可用银行卡列表等配置
		parseResponseConfig(jsonString);

		return bean;
	}

	/**
	 * Uses the same rules as parseTransferV2Bean: three required non-empty payee fields, optional
	 * amounts and names with 0 or "" defaults, and a final parseResponseConfig call. The
	 * difference is that it builds a RepaymentBeanV2.
	 */
	private static RepaymentBeanV2 parseRepaymentV2Bean(String jsonString)
			throws JSONException {

		RepaymentBeanV2 bean = new RepaymentBeanV2();

		logPayload(" 信用卡还款: " + jsonString);

		JSONObject jsonObj = new JSONObject(jsonString);

		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));

		// 应用订单号
		bean.setAppOrderId(jsonObj.getString("appOrderid"));

		// 显示信息
		if (jsonObj.isNull("displayInfo")) {
			bean.setDisplayInfo((JSONArray) null);
		} else {
			bean.setDisplayInfo(jsonObj.getJSONArray("displayInfo"));
		}

		// 附加信息
		bean.setAddInfo(jsonObj.getString("addInfo"));

		// 收款方商户号
		String payeeNo = jsonObj.getString("payeeNo");
		if (!"".equals(payeeNo)) {

			bean.setPayeeNo(payeeNo);
		} else {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}

		// 收款方姓名
		String payeeName = jsonObj.getString("payeeName");
		if (!"".equals(payeeName)) {

			bean.setPayeeName(payeeName);
		} else {
			throw new IllegalArgumentException("argument payeeName is empty");
		}

		// 收款方签名
		String payeeSign = jsonObj.getString("payeeSign");
		if (!"".equals(payeeSign)) {

			bean.setPayeeSign(payeeSign);
		} else {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}

		// 回调异步通知，地址
		try {
			bean.setBackUrl(jsonObj.getString("backUrl"));
		} catch (Exception e) {
			bean.setBackUrl("");
		}

		// 还款金额
		try {
			bean.setTransferMoney((float) jsonObj.getDouble("transferMoney"));
		} catch (Exception e) {
			bean.setTransferMoney(0);
		}
		// 应付金额
		try {
			bean.setPayMoney((float) jsonObj.getDouble("payMoney"));
		} catch (Exception e) {
			bean.setPayMoney(0);
		}
		try {
			bean.setPayerPhone(jsonObj.getString("payerPhone"));
		} catch (Exception e) {
			bean.setPayerPhone("");
		}
		// 收款人手机号码
		try {
			bean.setTransferPayeePhone(jsonObj.getString("transferPayeePhone"));
		} catch (Exception e) {
			bean.setTransferPayeePhone("");
		}
		// 收款人姓名
		try {
			bean.setTransferPayeeName(jsonObj.getString("transferPayeeName"));
		} catch (Exception e) {
			bean.setTransferPayeeName("");
		}
		// 收款人银行卡号
		try {
			bean.setPayeeCardNo(jsonObj.getString("payeeCardno"));
		} catch (Exception e) {
			bean.setPayeeCardNo("");
		}
		// 收款人银行名称
		try {
			bean.setPayeeBankName(jsonObj.getString("payeeBankname"));
		} catch (Exception e) {
			bean.setPayeeBankName("");
		}
		// 转账到账速度
		try {
			bean.setTransferSpeed(jsonObj.getString("transferSpeed"));
		} catch (Exception e) {
			bean.setTransferSpeed("");
		}
		// 付款人姓名
		try {
			bean.setPayerName(jsonObj.getString("payerName"));
		} catch (Exception e) {
			bean.setPayerName("");
		}

		// 获取可用银行卡列表等配置
		parseResponseConfig(jsonString);

		return bean;
	}

	/**
	 * 信用卡还款
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	private static RepaymentBean parseRepaymentBean(String jsonString)
			throws JSONException {

		// Uses the same checks as parseTransferBean, keeping only the required payee fields and
		// backUrl, and builds a RepaymentBean.
		RepaymentBean bean = new RepaymentBean();

		logPayload(" 信用卡还款: " + jsonString);

		JSONObject jsonObj = new JSONObject(jsonString);

		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));

		// 应用订单号
		bean.setAppOrderId(jsonObj.getString("appOrderid"));

		// 显示信息
		if (jsonObj.isNull("displayInfo")) {
			bean.setDisplayInfo((JSONArray) null);
		} else {
			bean.setDisplayInfo(jsonObj.getJSONArray("displayInfo"));
		}

		// 附加信息
		bean.setAddInfo(jsonObj.getString("addInfo"));

		// 收款方商户号
		String payeeNo = jsonObj.getString("payeeNo");
		if (!"".equals(payeeNo)) {

			bean.setPayeeNo(payeeNo);
		} else {
			throw new IllegalArgumentException("argument payeeNo is empty");
		}

		// 收款方姓名
		String payeeName = jsonObj.getString("payeeName");
		if (!"".equals(payeeName)) {

			bean.setPayeeName(payeeName);
		} else {
			throw new IllegalArgumentException("argument payeeName is empty");
		}

		// 收款方签名
		String payeeSign = jsonObj.getString("payeeSign");
		if (!"".equals(payeeSign)) {

			bean.setPayeeSign(payeeSign);
		} else {
			throw new IllegalArgumentException("argument payeeSign is empty");
		}

		// 回调异步通知，地址
		try {
			bean.setBackUrl(jsonObj.getString("backUrl"));
		} catch (Exception e) {
			bean.setBackUrl("");
		}

		// 获取可用银行卡列表等配置
		parseResponseConfig(jsonString);


		return bean;
	}

	/**
	 * 解析获取银行卡号请求
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	private static BankCardNumberBean parseBankCardBean(String jsonString)
			throws JSONException {

		// Only appSign is taken from this request; a missing appSign throws JSONException.
		logPayload("获取银行卡号: " + jsonString);

		JSONObject jsonObj = new JSONObject(jsonString);

		BankCardNumberBean bean = new BankCardNumberBean();

		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));

		return bean;
	}

	/**
	 * 解析获取设备号请求
	 * 
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	private static ClientDeviceNumberBean parseDeviceNumberBean(String jsonString)
			throws JSONException {

		logPayload("获取设备号: " + jsonString);

		JSONObject jsonObj = new JSONObject(jsonString);

		ClientDeviceNumberBean bean = new ClientDeviceNumberBean();

		// 应用签名
		bean.setAppSign(jsonObj.getString("appSign"));
		
		// btnText is optional and defaults to "".
		try {
			bean.setBtnText(jsonObj.getString("btnText"));
		} catch (Exception e) {
			bean.setBtnText("");
		}

		return bean;
	}

	/**
	 * 按请求类型生成交易信息列表
	 * 
	 * @return
	 */
	public static List buildParamsByReqType() {
		
		List params = new ArrayList();
        // Only types 601, 604, 605, 607 and 608 build rows. 602, 603 and any other code, including
        // 606 and 609, return the empty list.
        switch (QDPayPluginApp.app.getClientReqType()) {
			case 601:
				params = buildConsumeParams();
				break;
				
			case 602:
				
				break;
				
			case 603:
				break;
				
			case 604:
				params = buildTransferParams();
				
				break;
			case 605:
				params = buildRepaymentParams();
				break;
			
			case 607:
				params = buildTransferV2Params();
				break;
				
			case 608:
				params = buildRepaymentV2Params();
				break;
		}

        return params;
	}

	/**
	 * 生成交易信息的名称/值列表
	 * 
	 * @return
	 */
	public static List buildConsumeParams() {
		// 清空
		List params = new ArrayList();
		ConsumeBean bean = QDPayPluginApp.app.getClientConsumeBean();
		log("bean :" + bean);

		// A missing payment bean gives an empty list. The payee name and amount rows appear only
		// while the matching show settings are true, and applyHideFlags can turn those off.
		if (bean != null) {

			if (QDPayPluginApp.app.isShowPayeeName()) {
				// 收款方姓名
				params.add(new BasicNameValuePair(
						QDPayPluginActivity.instance
								.getResourceString("payplugin_user_name"),
						bean.getPayeeName()));
			}

			if (QDPayPluginApp.app.isShowPayAmount()) {
				// 交易金额
				params.add(new BasicNameValuePair(
						QDPayPluginActivity.instance
								.getResourceString("payplugin_amount_transaction"),
						formatMoney(QDPayPluginActivity.instance.getAmount())
								+ " 元"));
			}
			// 应用订单号
			String orderId = bean.getAppOrderId();
			if (!"".equals(orderId)) {
				// 订单号
				params.add(new BasicNameValuePair(
						QDPayPluginActivity.instance
								.getResourceString("payplugin_order_transaction"),
						orderId));
			}

			JSONArray jsonArray = bean.getDisplayInfo();
			if (jsonArray != null) {
				try {
					int len = jsonArray.length();
					int maxLen = 2;
					// At most the first two displayInfo entries are used, and an entry is skipped
					// if its title or content is "". A JSONException stops the loop but keeps the
					// rows already added.
					len = len > maxLen ? maxLen : len;
					for (int i = 0; i < len; i++) {
						JSONObject json = (JSONObject) jsonArray.get(i);
						String title = json.getString("title");
						String content = json.getString("content");
						if (!"".equals(title) && !"".equals(content)) {
							params.add(new BasicNameValuePair(title + "  ",
									content));
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

		return params;
	}

	/**
	 * 生成交易信息的名称/值列表
	 * 
	 * @return
	 */
	public static List buildTransferParams() {

		// The bean is dereferenced without a check, so this must only run after dispatchRequest
		// has parsed a qd_transfer request. The amount comes from the on-screen transfer form and
		// is shown as typed, without formatMoney.
		ClientTransferBean bean = QDPayPluginApp.app.getClientTransferBean();
		TransferInfo qdTransferViewBean = QDPayPluginApp.app.getQdTransferViewBean();

		log("bean :" + bean);

		String amount = "0";
		if (qdTransferViewBean != null && qdTransferViewBean.getPayMoney() != null) {
			amount = qdTransferViewBean.getPayMoney();
		}

		List params = new ArrayList();

		if (QDPayPluginApp.app.isShowPayeeName()) {
		}

		if (QDPayPluginApp.app.isShowPayAmount()) {
			// 交易金额
			params.add(new BasicNameValuePair(
					QDPayPluginActivity.instance
							.getResourceString("payplugin_amount_transaction"),
							amount+ " 元"));
		}
		// 应用订单号
		String orderId = bean.getAppOrderId();

		if (!"".equals(orderId)) {
			// 订单号
			params.add(new BasicNameValuePair(
					QDPayPluginActivity.instance
							.getResourceString("payplugin_order_transaction"),
							orderId));
		}

		JSONArray jsonArray = bean.getDisplayInfo();
		if (jsonArray != null) {
			try {
				int len = jsonArray.length();
				int maxLen = 2;
				len = len > maxLen ? maxLen : len;
				for (int i = 0; i < len; i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					String title = json.getString("title");
					String content = json.getString("content");
					if (!"".equals(title) && !"".equals(content)) {
						params.add(new BasicNameValuePair(title + "  ", content));
					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return params;
	}

	/**
	 * 生成交易信息的名称/值列表
	 * 
	 * @return
	 */
	public static List buildTransferV2Params() {

		// The version 2 list has no amount row; it holds only the order id and up to two
		// displayInfo rows.
		ClientTransferBeanV2 bean = QDPayPluginApp.app.getClientTransferBeanV2();
		log("bean :" + bean);

		List params = new ArrayList();

		// 应用订单号
		String orderId = bean.getAppOrderId();

		if (!"".equals(orderId)) {
			// 订单号
			params.add(new BasicNameValuePair(
					QDPayPluginActivity.instance
							.getResourceString("payplugin_order_transaction"),
							orderId));
		}

		JSONArray jsonArray = bean.getDisplayInfo();
		if (jsonArray != null) {
			try {
				int len = jsonArray.length();
				int maxLen = 2;
				len = len > maxLen ? maxLen : len;
				for (int i = 0; i < len; i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					String title = json.getString("title");
					String content = json.getString("content");
					if (!"".equals(title) && !"".equals(content)) {
						params.add(new BasicNameValuePair(title + "  ", content));
					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return params;
	}

	/**
	 * 按号码查询保存的公钥和私钥
	 * 
	 * @return
	 */
	public static List getSecretKeys(String usereqno) {

		List params = new ArrayList();
		DbAdapter dbAdapter = QDPayPluginActivity.instance.getDbAdapter();
		Cursor cs = dbAdapter.query("num_secret_key", "*", "usereqno=" + sqlLiteral(usereqno));
		
		// Returns public key then private key for the first matching row, or an empty list when
		// the number has no saved keys.
		if(cs.moveToFirst()){
			
			String publicKey = cs.getString(cs.getColumnIndex("publickey"));
			// 公钥
			params.add(publicKey);
			String privateKey = cs.getString(cs.getColumnIndex("privatekey"));
			// 秘钥
			params.add(privateKey);
		}
		cs.close();

				
		return params;
	}

	/**
	 * 生成交易信息的名称/值列表
	 * 
	 * @return
	 */
	public static List buildRepaymentParams() {

		RepaymentBean bean = QDPayPluginApp.app.getClientRepaymentBean();
		RepaymentForm qdTransferViewBean = QDPayPluginApp.app.getQdRepaymentViewBean();

		log("bean :" + bean);

		// Same row layout as buildTransferParams, with the amount taken from the repayment form;
		// the repayment bean must already be set by dispatchRequest.
		String amount = "0";
		if (qdTransferViewBean != null && qdTransferViewBean.getPayMoney() != null) {
			amount = qdTransferViewBean.getPayMoney();
		}

		List params = new ArrayList();

		if (QDPayPluginApp.app.isShowPayeeName()) {
		}

		if (QDPayPluginApp.app.isShowPayAmount()) {
			// input amount
			params.add(new BasicNameValuePair(
					QDPayPluginActivity.instance
							.getResourceString("payplugin_amount_transaction"),
							amount+ " 元"));
		}
		// 应用订单号
		String orderId = bean.getAppOrderId();

		if (!"".equals(orderId)) {
			// 订单号
			params.add(new BasicNameValuePair(
					QDPayPluginActivity.instance
							.getResourceString("payplugin_order_transaction"),
							orderId));
		}

		JSONArray jsonArray = bean.getDisplayInfo();
		if (jsonArray != null) {
			try {
				int len = jsonArray.length();
				int maxLen = 2;
				len = len > maxLen ? maxLen : len;
				for (int i = 0; i < len; i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					String title = json.getString("title");
					String content = json.getString("content");
					if (!"".equals(title) && !"".equals(content)) {
						params.add(new BasicNameValuePair(title + "  ", content));
					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return params;
	}

	/**
	 * 生成交易信息的名称/值列表
	 * 
	 * @return
	 */
	public static List buildRepaymentV2Params() {

		// The bean is used without a null check, so a qd_repaymentv2 request must have been
		// dispatched first.
		RepaymentBeanV2 bean = QDPayPluginApp.app.getClientRepaymentBeanV2();

		List params = new ArrayList();

		// 应用订单号
		String orderId = bean.getAppOrderId();

		if (!"".equals(orderId)) {
			// 订单号
			params.add(new BasicNameValuePair(
					QDPayPluginActivity.instance
							.getResourceString("payplugin_order_transaction"),
							orderId));
		}

		JSONArray jsonArray = bean.getDisplayInfo();
		if (jsonArray != null) {
			try {
				int len = jsonArray.length();
				int maxLen = 2;
				len = len > maxLen ? maxLen : len;
				for (int i = 0; i < len; i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					String title = json.getString("title");
					String content = json.getString("content");
					if (!"".equals(title) && !"".equals(content)) {
						params.add(new BasicNameValuePair(title + "  ", content));
					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return params;
	}


	/**
	 * Expects an object with action and reqParam, where reqParam is read as text and then parsed
	 * as JSON again. appSign is read and stored before the action is examined, so even an
	 * unsupported action updates it and a reqParam without appSign throws at once. Unknown actions
	 * are handed to the activity's finishUnsupported.
	 */
	public static void dispatchRequest(String jsonStr) throws JSONException {

		JSONObject jsonObj2 = new JSONObject(jsonStr);

		String action = jsonObj2.getString("action");
		String reqParam = jsonObj2.getString("reqParam");

		String appSign = new JSONObject(reqParam).getString("appSign");

		QDPayPluginApp.app.setAppSign(appSign);

		// The first three actions must match exactly, while the others ignore case.
		if ("qd_pay".equals(action)) {
			// The type code is stored before parsing, so if the parser throws, app keeps the new
			// code next to the bean from an earlier request.
			QDPayPluginApp.app.setClientReqType(601);

			ConsumeBean bean = parseConsumeBean(reqParam);
			QDPayPluginApp.app.setClientConsumeBean(bean);
			
		} else if ("qd_query".equals(action)) {
			QDPayPluginApp.app.setClientReqType(602);

			ClientQueryBean bean = parseQueryBean(reqParam);
			QDPayPluginApp.app.setClientQueryBean(bean);
			
		} else if ("qd_skydownload".equals(action)) {

			logMessage("解析空中下载");
			QDPayPluginApp.app.setClientReqType(603);

			ClientSkydownloadBean bean = parseSkydownloadBean(reqParam);
			QDPayPluginApp.app.setClientSkydownloadBean(bean);
			
		} else if ("qd_transfer".equalsIgnoreCase(action)) {

			QDPayPluginApp.app.setClientReqType(604);

			ClientTransferBean bean = parseTransferBean(reqParam);
			QDPayPluginApp.app.setClientTransferBean(bean);
			
		} else if ("qd_repayment".equalsIgnoreCase(action)) {

			QDPayPluginApp.app.setClientReqType(605);

			RepaymentBean bean = parseRepaymentBean(reqParam);
			QDPayPluginApp.app.setClientRepaymentBean(bean);
			
		} else if ("qd_getCardNoAndEQDeviceNo".equalsIgnoreCase(action)) {

			QDPayPluginApp.app.setClientReqType(606);

			BankCardNumberBean bean = parseBankCardBean(reqParam);
			QDPayPluginApp.app.setClientBankCardNumberBean(bean);
			
		} else if ("qd_transferv2".equalsIgnoreCase(action)) {

			QDPayPluginApp.app.setClientReqType(607);

			ClientTransferBeanV2 bean = parseTransferV2Bean(reqParam);
			QDPayPluginApp.app.setClientTransferBeanV2(bean);
			
		} else if ("qd_repaymentv2".equalsIgnoreCase(action)) {

			QDPayPluginApp.app.setClientReqType(608);

			RepaymentBeanV2 bean = parseRepaymentV2Bean(reqParam);
			QDPayPluginApp.app.setClientRepaymentBeanV2(bean);
			
		} else if ("qd_devicenumber".equalsIgnoreCase(action)) {

			QDPayPluginApp.app.setClientReqType(609);

			ClientDeviceNumberBean bean = parseDeviceNumberBean(reqParam);
			QDPayPluginApp.app.setClientDeviceNumberBean(bean);
			
		} else {

			// 不支持的请求类型
			QDPayPluginActivity.instance.finishUnsupported(action);
		}
	}
	
	
}
