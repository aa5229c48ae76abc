/*
 * Bridges JavaScript plugin actions to native device features. execute dispatches on the action
 * name. Synchronous actions, such as password hashing, network type, device info and camera count,
 * return a PluginResult at once. Picture capture and contact picking instead register this object
 * under a fresh request code, start an activity and return NO_RESULT with the callback kept open.
 * The reply arrives in onActivityResult or notifyResult and is sent through success or error to
 * the stored callbackId; a taken picture is then passed to upload. The fields params, callbackId
 * and result are overwritten by every execute call, and the lock and capturing flag allow only one
 * capture at a time.
 */
package com.prilalix.professional.qddevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;
import com.prilalix.app.QDapp;
import com.prilalix.capture.CaptureActivity;
import com.prilalix.form.ReversedCredentials;
import com.prilalix.net.HttpClient2;
import com.prilalix.net.NetworkType;
import com.prilalix.professional.ActivityResultListener;
import com.prilalix.professional.FrameworkActivity;
import com.prilalix.professional.tools.Constants;
import com.prilalix.professional.upload.SimpleRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Plugin to receive execute calls, and implements ActivityResultListener so that
 * FrameworkActivity can route activity results back to it by request code.
 */
public class QDCommon extends Plugin implements ActivityResultListener {

	/**
	 * Last result built by a helper; several helpers store into it and return it, and execute
	 * resets it to null on each call.
	 */
	PluginResult result;
	/**
	 * Callback of the most recent execute call; replies from onActivityResult and notifyResult go
	 * to it, so a later execute changes where a pending reply lands.
	 */
	String callbackId;

	// 蓝牙MAC地址
	private static String bluetoothMac;

	// 存储js传来的参数
	private JSONObject params;

	/**
	 * Stays -1 until getPicture or getContact gets a code from getAppStatus; onActivityResult and
	 * notifyResult compare incoming codes against these two.
	 */
	private int pictureRequestCode = -1;
	private int contactRequestCode = -1;
	/**
	 * Defaults used when readCaptureParams finds no value for a key; numeric ones are kept as
	 * strings and parsed with Integer.parseInt in getPicture.
	 */
	private String captureMode = "normal";// 默认为normal
	private String captureInterval = "1";
	private String mainWidth = "400";
	private String mainHeight = "300";
	private String subWidth = "400";
	private String subHeight = "200";
	private String cutWindowWidth = "250";
	private String cutWindowHeight = "200";
	/**
	 * Null until a sub_frame_index array has been read; passed to CaptureActivity as it is.
	 */
	private int[] subFrameIndex;
	/**
	 * Crop region and byte count of the last picture, filled from CaptureActivity's result extras
	 * and turned into upload parameters.
	 */
	private int cropX, cropY, cropWidth, cropHeight, imageSize;
	/**
	 * Last picture and its upload parameters, kept after upload so getPictureData and
	 * getUploadParams can hand them out again for a retry.
	 */
	private byte[] pictureData;
	private Map uploadParams;
	/**
	 * Set by queryNetType only when the preferred APN is a WAP one with a proxy; otherwise keeps
	 * its earlier value.
	 */
	private String proxyHost;

	// 同步标志和拍照截图标志
	byte[] lock = new byte[] { 1, 2 };
	/**
	 * Tested and set under lock in execute; cleared at the start of every onActivityResult, and
	 * when getPicture throws.
	 */
	private boolean capturing = false;
	
	SimpleRequest uploader = null;
	/**
	 * Row of the preferred APN, read by queryNetType.
	 */
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	
	Handler handler = new ResultHandler(this);

	/**
	 * js调用的具体方法
	 */
	@Override
	public PluginResult execute(String action, JSONArray arg1, String arg2) {
		// Stays null for the upSMS action, which therefore returns null.
		PluginResult returnResult = null;

		// 接收参数
		params = arg1.optJSONObject(0);
		// params is null when the first argument is missing or not a JSON object.
		callbackId = arg2;
		result = null;

		// 密码参数不写入日志
		Constants.logInfo("jsonObject:" + ("loginPwdHash".equals(action) ? "{}" : params));

		if ("loginPwdHash".equals(action)) {
			Constants.logInfo("-----loginPwdHash");
			return loginPwdHash();
		} else if ("getNetType".equals(action)) {
			Constants.logInfo("-----getNetType");
			return getNetType();
		} else if ("exitApplication".equals(action)) {
			Constants.logInfo("-----exitApplication");
			return exitApplication();
		} else if ("getLocation".equals(action)) {
			Constants.logInfo("-----getLocation");
			return getLocation();
		} else if ("getLocationEnable".equals(action)) {
			Constants.logInfo("-----getLocationEnable");
			return getLocationEnable();
		} else if ("removeShortIcon".equals(action)) {
			Constants.logInfo("-----removeShortIcon");
			return removeShortIcon();
		} else if ("addShortIcon".equals(action)) {
			Constants.logInfo("-----addShortIcon");
			return addShortIcon();
		} else if ("isHaveShortIcon".equals(action)) {
			Constants.logInfo("-----isHaveShortIcon");
			return isHaveShortIcon();
		} else if ("getDeviceInfo".equals(action)) {
			// If buildDeviceInfo throws, the exception is only printed and control falls through
			// to the NO_RESULT reply at the end.
			try {
				return buildDeviceInfo(arg1, arg2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("upSMS".equalsIgnoreCase(action)) {
			return returnResult;
		} else if ("getPicture".equalsIgnoreCase(action)) {
			// When a capture is already running, the block exits without launching the camera and
			// the call falls through to NO_RESULT. If getPicture throws (for example
			// NumberFormatException from a non-numeric size), the flag is cleared so a later
			// capture can start.
			synchronized (lock) {
				try {
					if (!capturing) {
						capturing = true;
						return getPicture();
					}
				} catch (Exception e) {
					capturing = false;
					return new PluginResult(Status.NO_RESULT);
				}
			}
		} else if ("getContact".equalsIgnoreCase(action)) {
			return getContact();
		}else if("getDeviceCameraCount".equalsIgnoreCase(action)){
			return getDeviceCameraCount();
		}
		// Unknown actions and every branch that didn't return end here with NO_RESULT.
		result = new PluginResult(Status.NO_RESULT);
		returnResult = result;
		return returnResult;
	}
	
	
	
	
	
	/**
	 * Collects device identifiers, OS and app versions, location, MAC addresses and IMSI into one
	 * JSON object. It returns null if any put outside the inner try blocks throws JSONException.
	 */
	private PluginResult buildDeviceInfo(JSONArray arg1, String arg2) {
		Constants.logInfo("getDeviceInfo()----");
		JSONObject resultJson = new JSONObject();
		WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		String wifiMac = wifiInfo.getMacAddress();
		if (wifiMac == null) {
			wifiMac = "none";
		}

		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = getImsi(ctx);
		// 获取设备唯一标识
		String phoneeqno = "";
		try {
			phoneeqno = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to the Wi-Fi MAC, which is itself "none" when unavailable, so phoneeqno is
		// never empty.
		if (phoneeqno == null || "".equals(phoneeqno)) {
			phoneeqno = wifiMac;
		}

		// 获取手机系统版本号
		String systemVer = android.os.Build.VERSION.RELEASE;
		try {
			resultJson.put("phoneeqno", phoneeqno);
			JSONObject version = new JSONObject();
			version.put("name", "android");
			version.put("version", systemVer);
			version.put("phonetype", DeviceUtils.getDeviceModelAndVersion()[0]);
			resultJson.put("mobliedeviceinfo", version);

			String pName = ctx.getApplicationContext().getPackageName();
			Constants.logInfo("-----packageName :" + pName);
			String versionName = "";

			// 版本号
			int versionCode = 0;

			// If the package lookup fails, versioncode is reported as "0" and versionname as "".
			try {
				PackageInfo info = ctx.getPackageManager().getPackageInfo(pName, 0);
				versionName = info.versionName;

				versionCode = info.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			resultJson.put("versioncode", String.valueOf(versionCode));
			resultJson.put("versionname", versionName);
			try {
				// A failure here is swallowed so the remaining fields are still added.
				resultJson.put("loc", QDapp.getInstance().getLocationInfo());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Constants.printDebug("resultJson::" + resultJson.toString());
			resultJson.put("wifimac", wifiMac);
			
			// An unset Bluetooth MAC is reported as "none".
			if(bluetoothMac == null){
				bluetoothMac = "none";
			}
			resultJson.put("bluemac", bluetoothMac);
			resultJson.put("imsi", imsi);

			return new PluginResult(Status.OK, resultJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取IMSI，取不到时返回none
	 */
	public static String getImsi(Activity activity) {

		// Returns the subscriber id, or "none" when the call throws (a SecurityException without
		// phone-state permission, for example) or returns null.
		String imsi;

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = "none";
		try {
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
		}
		if (imsi == null) {
			imsi = "none";
		}

		return imsi;
	}
	
	/**
	 * Each byte is masked with 0xFF to give 0..255 and padded to two hex digits: byte -1 gives
	 * "ff", and byte 10 gives "a", padded to "0a". The output is always twice as long as the
	 * input.
	 */
	private String bytesToHex(byte[] hash) {
		StringBuffer buffer = new StringBuffer(); // 用来拼凑加密后密文的容器
		buffer.append("");
		for (int i = 0; i < hash.length; i++) {
			String temp = Integer.toHexString(0xFF & hash[i]);
			if (temp.length() == 1) {
				buffer.append("0");
				buffer.append(temp);
			} else {
				buffer.append(temp);
			}
		}
		return buffer.toString().toLowerCase();
	}
	
	/**
	 * Delegates to the static FrameworkActivity.instance, which must already exist.
	 */
	private PluginResult isHaveShortIcon() {
		boolean isHaveShortIcon = FrameworkActivity.instance.hasShortcutQ();
		return new PluginResult(Status.OK, isHaveShortIcon);
	}
	
	/**
	 * Both shortcut actions report true without checking the outcome.
	 */
	private PluginResult addShortIcon() {
		FrameworkActivity.instance.createShortcut();
		return new PluginResult(Status.OK, true);
	}
	
	private PluginResult removeShortIcon() {
		FrameworkActivity.instance.removeShortcut();
		return new PluginResult(Status.OK, true);
	}
	
	/**
	 * Always reports locationEnable true without querying any provider.
	 */
	private PluginResult getLocationEnable() {
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("locationEnable", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new PluginResult(Status.OK, resultJson);
	}
	
	/**
	 * Parses the stored location string; if it isn't valid JSON, the result is OK with a null
	 * payload.
	 */
	private PluginResult getLocation() {
		String str = QDapp.getInstance().getLocationInfo();
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result = new PluginResult(Status.OK, json);
		return result;
	}
	
	/**
	 * killProcess normally ends the process before returning. Only if it throws does result hold
	 * an ERROR; otherwise result is still the null set by execute.
	 */
	private PluginResult exitApplication() {
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			result = new PluginResult(Status.ERROR, e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	private PluginResult getNetType() {
		// Reply is the enum constant's name, for example "CMWAP".
		String str = queryNetType().name();
		Constants.logInfo("type.name()" + str);
		result = new PluginResult(Status.OK, str);
		return result;
	}
	
	/**
	 * 登录密码加盐后做MD5
	 */
	private PluginResult loginPwdHash() {

		// A missing "pwd" key yields JSON_EXCEPTION and no hash.
		String passwd = "";

		try {

			passwd = params.getString("pwd");

		} catch (JSONException e) {
			e.printStackTrace();
			result = new PluginResult(Status.JSON_EXCEPTION);
			return result;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(passwd);
		// A fixed suffix is appended to the password before hashing, so the hash depends on both.
		sb.append("SALT_PLACEHOLDER");

		// md5 trims the combined string, so leading whitespace in the password doesn't change the
		// hash.
		String resPwd = md5(sb.toString());
		Constants.logInfo("loginPwdHash MD5 done");

		result = new PluginResult(Status.OK, resPwd);

		return result;
	}
	
	/**
	 * android 原生拍照
	 */
	private PluginResult getPicture() {
		// readCaptureParams catches JSONException for each key itself, so missing keys just keep
		// their earlier values.
		try {
			readCaptureParams();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// 把回调的函数指向this,FrameworkActivity 会调用 带默认参数的notifyResult
		pictureRequestCode = ((FrameworkActivity) ctx).getAppStatus();// 生成一个requestCode
		((FrameworkActivity) ctx).addResultListener(pictureRequestCode, this);
		// The request code is registered before startActivityForResult so that the result can be
		// routed back to this object.
		Intent intent = new Intent(ctx, CaptureActivity.class);// 调用拍照界面
		intent.putExtra("capture_mode", captureMode);
		// Integer.parseInt throws on a non-numeric value; execute catches it and clears capturing.
		intent.putExtra("capture_interval", Integer.parseInt(captureInterval));
		intent.putExtra("main_width", Integer.parseInt(mainWidth));
		intent.putExtra("main_height", Integer.parseInt(mainHeight));
		intent.putExtra("sub_width", Integer.parseInt(subWidth));
		intent.putExtra("sub_height", Integer.parseInt(subHeight));
		intent.putExtra("sub_frame_index", subFrameIndex);
		intent.putExtra("cut_window_width", Integer.parseInt(cutWindowWidth));
		intent.putExtra("cut_window_height", Integer.parseInt(cutWindowHeight));

		// 把回调的函数指向this,FrameworkActivity 会调用 带默认参数的notifyResult
		((FrameworkActivity) ctx).addResultListener(pictureRequestCode, this);

		ctx.startActivityForResult(intent, pictureRequestCode);

		// NO_RESULT with keepCallback leaves the JavaScript callback open for the later success or
		// error from onActivityResult.
		PluginResult pluginResult = new PluginResult(Status.NO_RESULT);
		pluginResult.setKeepCallback(true);
		return pluginResult;
	}
	
	/**
	 * On API 9 and above, the count comes from getNumberOfCameras and falls back to 1 if that
	 * throws. On older systems one camera is opened as a probe and released at once, giving 1 on
	 * success and 0 otherwise.
	 */
	private PluginResult getDeviceCameraCount() {
		int count = 0;
		JSONObject json = new JSONObject();

		if (Build.VERSION.SDK_INT >= 9) {
			count = 1;
			try {
				count = Camera.getNumberOfCameras();
			} catch (Exception err) {
			}
		} else {// android 2.2 过老，无法判断是否具备第二个摄像头的功能
			try {
				Camera camera = Camera.open();
				if (camera != null) {
					camera.release();
					count = 1;
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		try {
			json.put("CameraCount", count);
		} catch (JSONException e) {

		}
		result = new PluginResult(Status.OK, json);

		return result;
	}
	
	/**
	 * Same registration pattern as getPicture, using ACTION_PICK on the contacts URI; the phone
	 * number is looked up later in getContactPhone.
	 */
	private PluginResult getContact() {
		contactRequestCode = ((FrameworkActivity) ctx).getAppStatus();// 生成一个requestCode

		// 把回调的函数指向this,FrameworkActivity 会调用 带默认参数的notifyResult
		((FrameworkActivity) ctx).addResultListener(contactRequestCode, this);
		Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://com.android.contacts/contacts"));
		ctx.startActivityForResult(intent, contactRequestCode);
		PluginResult pluginResult = new PluginResult(Status.NO_RESULT);
		pluginResult.setKeepCallback(true);
		return pluginResult;
	}

	/**
	 * 当前网络类型检查
	 */
	public NetworkType queryNetType() {
		// An active network whose type name contains WIFI gives Unknow. Otherwise the preferred
		// APN row decides: a name containing WAP gives CMWAP and records the proxy, and one
		// containing NET gives CMNET. Any other name gives Unknow. For example, "cmwap" becomes
		// "CMWAP" and matches WAP, and WAP is tested before NET. Any exception, such as a null
		// NetworkInfo when nothing is connected, also gives Unknow.
		NetworkType type;

		try {
			ContentResolver resolver = ctx.getContentResolver();

			// 获取当前网络类型
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			String netType = info.getTypeName();

			if (netType.toUpperCase().indexOf("WIFI") != -1) {
				return type = NetworkType.Unknow;
			}

			// 获取APN
			Cursor c = resolver.query(preferApnUri, new String[] { "_id", "apn", "type", "proxy", "port" }, null, null,
					null);
			// The finally block closes the cursor on each return path inside this try.
			try {
			c.moveToFirst();
			if (c.isAfterLast()) {
				return type = NetworkType.Unknow;
			}

			String apn = c.getString(1);

			if (apn.toUpperCase().indexOf("WAP") != -1) {
				String proxy = c.getString(3);
				if (proxy != null) {
					proxyHost = proxy;
				}
				return type = NetworkType.CMWAP;
			} else {
				if (apn.toUpperCase().indexOf("NET") != -1)
					return type = NetworkType.CMNET;
			}

			return type = NetworkType.Unknow;
			} finally {
				if (c != null) c.close();
			}
		} catch (Exception e) {
			return type = NetworkType.Unknow;
		}
	}
	
	/**
	 * Runs two queries: the picked contact row supplies its _ID, then the phone table filtered by
	 * CONTACT_ID supplies the first number. It returns "" for a null intent or URI, no contact
	 * row, or no phone row.
	 */
	public String getContactPhone(Intent intent) {
		if (intent == null) {
			return "";
		}

		Uri uri = intent.getData();
		if (uri == null) {
			return "";
		}

		// 创建内容解析者
		ContentResolver contentResolver = ctx.getContentResolver();

		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		String number = "";
		if (cursor != null && cursor.moveToFirst()) {
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			// 得到数据表中的手机号码字段
			String phone_Number = ContactsContract.CommonDataKinds.Phone.NUMBER;
			// 用上面的字符串查询,获取对应的手机号码
			if ("".equals(contactId)) {
				return "";
			}
			Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
			if (phoneCursor != null && phoneCursor.moveToFirst()) {
				number = phoneCursor.getString(phoneCursor.getColumnIndex(phone_Number));

			}
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return number;
	}
	
	/**
	 * Trims the input, hashes its default-charset bytes and hex-encodes them, so the 16-byte
	 * digest becomes 32 lowercase characters. It returns "" if MD5 isn't available.
	 */
	public String md5(String s) {
		s = s.trim();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes());
			byte[] digest = md.digest();
			StringBuffer hexString = new StringBuffer();
			hexString.append(bytesToHex(digest).toString());

			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared for every request code, including contact results.
		capturing = false;
		if (requestCode == pictureRequestCode) {
			byte[] picBuf = null;
			JSONObject retJson = new JSONObject();
			if (resultCode == ctx.RESULT_OK) {
				// A missing or empty picture is reported as an error with step 1, the same payload
				// as a cancel.
				picBuf = data.getByteArrayExtra("result_pic");
				if (picBuf == null || picBuf.length <= 0) {
					try {
						retJson.put("step", 1);
					} catch (JSONException e) {
					}
					error(new PluginResult(Status.ERROR, retJson), callbackId);
				} else {
					// Crop values default to 0 when CaptureActivity omits them.
					int x = data.getIntExtra("process_x", 0);
					int y = data.getIntExtra("process_y", 0);
					int width = data.getIntExtra("process_w", 0);
					int height = data.getIntExtra("process_h", 0);
					int pic_w = data.getIntExtra("process_pic_w", 0);
					int pic_h = data.getIntExtra("process_pic_h", 0);

					this.cropWidth = width;
					this.cropHeight = height;
					this.cropX = x;
					this.cropY = y;
					try {
						retJson.put("step", 1);
					} catch (JSONException e) {
					}
					// Step 1 is reported as a success with the callback kept open before the
					// upload starts.
					PluginResult pluginResult = new PluginResult(Status.OK, retJson);
					pluginResult.setKeepCallback(true);
					success(pluginResult, callbackId);
					imageSize = picBuf.length;
					// Every value is a string: cropX 10 becomes "10", and IMGSIZE is the picture's
					// byte count.
					Map params = new HashMap();
					params.put("X", cropX + "");
					params.put("Y", cropY + "");
					params.put("WIDTH", cropWidth + "");
					params.put("HEIGHT", cropHeight + "");
					params.put("IMGSIZE", imageSize + "");
					params.put("IMGFORMAT", "jpg");
					params.put("DEVICEID", DeviceUtils.getDeviceId(ctx));
					pictureData = picBuf;
					uploadParams = params;
					upload(pictureData, uploadParams);
				}
			} else { // 取消拍照
				try {
					retJson.put("step", 1);
				} catch (JSONException e) {
				}
				error(new PluginResult(Status.ERROR, retJson), callbackId);
			}
			return;
		}
		// Success requires RESULT_OK and a non-empty number; any other case falls through to the
		// rescode -1 error. Both replies keep the callback open.
		if (requestCode == this.contactRequestCode) {
			JSONObject retJson = new JSONObject();
			if (resultCode == ctx.RESULT_OK) {
				String photoNumber = getContactPhone(data);
				if (photoNumber != null && !"".equals(photoNumber)) {
					try {
						retJson.put("phoneNumber", photoNumber);
						retJson.put("rescode", 1);
						retJson.put("resmsg", "成功");
					} catch (JSONException e) {

					}
					PluginResult pluginResult = new PluginResult(Status.OK, retJson);
					pluginResult.setKeepCallback(true);
					success(pluginResult, callbackId);
					return;
				}
			}
			try {
				retJson.put("phoneNumber", "");
				retJson.put("rescode", -1);
				retJson.put("resmsg", "失败");
			} catch (JSONException e) {

			}
			PluginResult pluginResult = new PluginResult(Status.ERROR, retJson);
			pluginResult.setKeepCallback(true);
			error(pluginResult, callbackId);
		}
	}

	@Override
	public void notifyResult(int requestCode, int resultCode) {
		// For the contact code, sends the same failure payload as onActivityResult with the
		// callback kept open. Any other code gets an error with an empty JSON object and the
		// callback isn't kept.
		JSONObject retJson = new JSONObject();
		if (requestCode == contactRequestCode) {

			try {
				retJson.put("phoneNumber", "");
				retJson.put("rescode", -1);
				retJson.put("resmsg", "失败");
			} catch (JSONException e) {
			}
			result = new PluginResult(Status.ERROR, retJson);
			result.setKeepCallback(true);
			error(result, callbackId);

		} else {
			result = new PluginResult(Status.ERROR, retJson);
			error(result, callbackId);
		}

	}
	
	/**
	 * Each map entry becomes a ReversedCredentials, with the key set through setSecond and the
	 * value through setFirst; keys and values are cast to String. The URL comes from the
	 * upload_url_picture metadata, or a built-in address when that is absent. The request is then
	 * handed, with the shared HttpClient2 instance, to a started HttpFetchThread.
	 */
	public void upload(byte[] pictureData, Map uploadParams) {
		uploader = new SimpleRequest(this.ctx);
		
		List<ReversedCredentials> params = new ArrayList<ReversedCredentials>();
		if (uploadParams != null) {
			for (Iterator iter = uploadParams.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				ReversedCredentials param = new ReversedCredentials();
				param.setSecond((String) entry.getKey());
				param.setFirst((String) entry.getValue());
				params.add(param);
			}
		}
		uploader.setParams(params);
		uploader.setData(pictureData);
		uploader.setMethod("POST");
		String uploadUrl = Constants.getMetaDataString("upload_url_picture", this.ctx, null);
		uploader.setUrl(uploadUrl != null ? uploadUrl : "http://upload.example/upload_server/upload_post.php"); // 设置上传servlet地址
		HttpClient2 client = HttpClient2.getInstance();
		new HttpFetchThread(this, client).start();
	}

	/**
	 * 读取截图参数
	 */
	public void readCaptureParams() {
		// Each key is read on its own; a missing or wrong-typed key keeps the field's current
		// value, which may come from an earlier call, because the fields persist across calls.
		try {
			this.captureMode = this.params.getString("capture_mode");
			Constants.printDebug("capture_mode:" + this.captureMode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			this.captureInterval = this.params.getString("capture_interval");
			Constants.printDebug("capture_interval:" + this.captureInterval);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			this.mainWidth = this.params.getString("main_width");
			Constants.printDebug("main_width:" + this.mainWidth);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			this.mainHeight = this.params.getString("main_height");
			Constants.printDebug("main_height:" + this.mainHeight);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			this.subWidth = this.params.getString("sub_width");
			Constants.printDebug("sub_width:" + this.subWidth);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			this.subHeight = this.params.getString("sub_height");
			Constants.printDebug("sub_height:" + this.subHeight);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			this.cutWindowWidth = this.params.getString("cut_window_width");
			Constants.printDebug("cut_window_width:" + this.cutWindowWidth);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			this.cutWindowHeight = this.params.getString("cut_window_height");
			Constants.printDebug("cut_window_height:" + this.cutWindowHeight);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			JSONArray subWindowPostionJA = null;
			// The JSON array is copied into an int array, so [2,5] becomes {2,5}. A non-integer
			// element stops the loop, leaving later entries at 0.
			subWindowPostionJA = this.params.getJSONArray("sub_frame_index");
			Constants.printDebug("sub_frame_index" + subWindowPostionJA.toString());
			try {
				subFrameIndex = new int[subWindowPostionJA.length()];
				for (int i = 0; i < subFrameIndex.length; i++) {
					subFrameIndex[i] = subWindowPostionJA.getInt(i);
				}
			} catch (Exception e) {
				Constants.printDebug("erro >>>  " + e.getMessage());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The "是" (yes) choice is the negative button, bound to RetryClickListener, and "否" (no) is
	 * the positive button, bound to CancelClickListener.
	 */
	public void showRetryDialog() {
		new AlertDialog.Builder(ctx).setTitle("提示").setMessage("图片上传出现错误，是否重试？")
				.setNegativeButton("是", new RetryClickListener(this)).setPositiveButton("否", new CancelClickListener(this)).show();
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getPictureData() {
		return pictureData;
	}

	public Map getUploadParams() {
		return uploadParams;
	}
}
