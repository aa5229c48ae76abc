/*
 * Exposes device actions to a JavaScript bridge. execute stores the first object of the argument
 * array in jsonArgs, then dispatches on the action name to helpers. The helpers read telephony
 * details, list installed or running applications, read this app's version name, kill a package's
 * background processes, open the wireless settings screen, or register a media mount receiver.
 * Helpers that take parameters read them from jsonArgs, so they rely on execute having set it for
 * the same call. The receiver lives in a field so that a later register or release can unregister
 * the earlier one.
 */
package com.prilalix.professional.qddevice;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;
import com.prilalix.app.QDapp;
import com.prilalix.professional.FrameworkActivity;
import com.prilalix.professional.tools.Constants;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDDevice extends Plugin {

	/**
	 * The message sent to PluginResult object.
	 */
	private PluginResult pendingResult = null;
	
	/**
	 * The callback used when calling back into JavaScript.
	 */
	String stateChangeCallback = "onStateChange";

	/**
	 * 广播
	 */
	private BroadcastReceiver mediaReceiver;
	
	/**
	 * Holds the first object of the latest execute call's argument array; it is null when index 0
	 * holds no JSON object.
	 */
	private JSONObject jsonArgs;
	
	/**
	 * Set by registerMediaReceiver from the "listener" argument; if that key is missing it keeps
	 * its value from an earlier call.
	 */
	String listenerName;
	
	/**
	 * 得到手机的相关信息
	 */
	private PluginResult getMobileInfo() {
		// Each key is added only when its value is non-null, so a device that reports no SIM
		// serial returns an object without SimNum.
		JSONObject jo = new JSONObject();
		
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		PluginResult result = null;
		try {
			
			String simSerialNumber = tm.getSimSerialNumber();
			Constants.logInfo("SimNum : " + simSerialNumber);
			if (simSerialNumber != null) {
				jo.put("SimNum", simSerialNumber);
			}
			
			String phoneModel = Build.MODEL;
			Constants.logInfo("phoneModel : " + phoneModel);
			if (phoneModel != null) {
				jo.put("phoneModel", phoneModel);
			}
			
			String deviceId = tm.getDeviceId();
			Constants.logInfo("deviceId : " + deviceId);
			if (deviceId != null) {
				jo.put("deviceId", deviceId);
			}
			
			result = new PluginResult(Status.OK, jo);
		} catch (JSONException e) {
			e.printStackTrace();
			result = new PluginResult(Status.JSON_EXCEPTION);
		}
		
		return result;
	}
	
	// 结束进程
	private void killBackgroundProcess() {
		
		// Stays empty when the arguments lack packageName, and that empty name is still passed to
		// the call below.
		String packageName = "";
		
		try {
			packageName = jsonArgs.getString("packageName");
		} catch (JSONException l_e) {
			l_e.printStackTrace();
		}
		
		ActivityManager activityManger = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE); 
		
		try {
			// The method is found by reflection with one String parameter; any failure in lookup
			// or invocation is caught and only printed, so the caller still gets NO_RESULT from
			// execute.
			Method method = activityManger.getClass().getMethod("killBackgroundProcesses", String.class);
			method.invoke(activityManger, packageName);
		} catch (Exception l_e) {
			l_e.printStackTrace();
		}

	}
	
	// 跳转到网络设置界面
	private void openNetworkSettings() {
		// The explicit component targets the settings app's wireless screen; the "/" action given
		// here is replaced by VIEW two lines below.
		Intent intent = new Intent("/");
		ComponentName cm = new ComponentName("com.android.settings",
				"com.android.settings.WirelessSettings");
		intent.setComponent(cm);
		intent.setAction("android.intent.action.VIEW");
		ctx.startActivityForResult(intent, 0);
	}
	
	/**
	 * 显示未开发提示
	 * @return object
	 */
	private PluginResult notImplemented() {
		return new PluginResult(PluginResult.Status.ERROR, "尚未开发!");
	}
	
	// 释放广播接收器
	private void releaseMediaReceiver() {
		// The null check lets this run when nothing is registered, and clearing the field stops a
		// second call from unregistering the same receiver, which Android rejects with
		// IllegalArgumentException.
		if (mediaReceiver != null) {
			ctx.unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
	}
	
	/**
	 * 注册广播接收器
	 */
	private void registerMediaReceiver() {
		
		try {
			listenerName =  jsonArgs.getString("listener");
		} catch (JSONException l_e) {
			l_e.printStackTrace();
		}
		
		// Mount, unmount and eject broadcasts carry a file: URI, and a filter without a data
		// scheme would not match them, hence addDataScheme("file").
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addDataScheme("file");
		// Releasing first keeps at most one receiver registered when setSDDeviceListener is called
		// repeatedly.
		releaseMediaReceiver();
		mediaReceiver = new MediaMountReceiver(this);
		ctx.registerReceiver(mediaReceiver, intentFilter);
	}
	
	/**
	 * 获得安卓手机上已安装的应用程序
	 * @return object
	 */
	public PluginResult getInstalledApps() {
		PackageManager lv_packageManager = ctx.getPackageManager();
		JSONObject jt = null;
		JSONArray jArray = new JSONArray();
		
		// GET_UNINSTALLED_PACKAGES also lists apps that were uninstalled but kept their data.
		List<ApplicationInfo> lv_applist = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < lv_applist.size(); i++) {
			ApplicationInfo lv_appInfo = lv_applist.get(i);
			jt = new JSONObject();
			try {
				jt.put("appName", lv_appInfo.loadLabel(lv_packageManager));
				jt.put("packageName", lv_appInfo.packageName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The object is appended even if a put failed, so an entry can lack appName or
			// packageName.
			jArray.put(jt);
			Constants.logInfo(lv_appInfo.loadLabel(lv_packageManager) + "  :  "
					+ lv_appInfo.packageName);
		}
		
		Constants.logInfo("jArray :: " + jArray);

		return new PluginResult(Status.OK, jArray);
	}
	
	/**
	 * 获取所有的运行程序
	 */
	public PluginResult getRunningApps() {
		
		AppFinder appFinder = new AppFinder(this, ctx);
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		PackageManager lv_packageManager = ctx.getPackageManager();

		
		JSONObject jt = null;
		JSONArray jArray = new JSONArray();
		for (ActivityManager.RunningAppProcessInfo runningProc : procList) {
			 
			// The system process and the telephony process are skipped by their process names.
			if (runningProc.processName.equals("system") || runningProc.processName.equals("com.android.phone")) {
                continue;
			}
			
			// A process that AppFinder cannot map to an ApplicationInfo is skipped, so the array
			// can be shorter than procList.
			ApplicationInfo lv_appInfo = appFinder.findApplicationByProcess(runningProc.processName);
			if (lv_appInfo == null) {
				continue;
			}
			
			
			jt = new JSONObject();
			try {
				jt.put("appName", lv_appInfo.loadLabel(lv_packageManager));
				jt.put("packageName", lv_appInfo.packageName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jArray.put(jt);
			Constants.logInfo(lv_appInfo.loadLabel(lv_packageManager) + "  :  "
					+ lv_appInfo.packageName);
		}
		
		Constants.logInfo("jArray :: " + jArray);
		return new PluginResult(Status.OK, jArray);
	}
	
	/**
	 * 得到版本信息
	 * 
	 * @return object
	 */
	public PluginResult getVersion() {
		PluginResult result = null;
		PackageManager packageManager = null;
		// Looks up this app's own package, so the result is the calling app's version name.
		String packageName = ctx.getApplicationContext().getPackageName();
		Constants.logInfo("-----packageName :" + packageName);
		// This default is overwritten by versionName when the lookup succeeds; otherwise it only
		// reaches the log line below.
		String _strVersion = "1.0.0";
		try {
			packageManager = ctx.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			_strVersion = packageInfo.versionName;
			result = new PluginResult(Status.OK, _strVersion);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Constants.logInfo("-----getVersion :" + _strVersion);

		return result;
	}
	
	/**
	 * 根据传递的参数修改退出界面
	 */
	public void applyDialogState(){
		// Falls back to false when "state" is missing or not a boolean, so the confirmation on
		// back is turned off.
		boolean state = false;
		try {
			state = jsonArgs.getBoolean("state");
		} catch (JSONException l_e) {
			l_e.printStackTrace();
		}
		FrameworkActivity.setConfirmExitOnBack(state);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renvovia.api.Plugin#execute(java.lang.String, org.json.JSONArray,
	 * java.lang.String)
	 */
	@Override
	public PluginResult execute(String action, JSONArray data, String callbackId) {
		
		// optJSONObject yields null when index 0 is absent or not an object, rather than throwing.
		jsonArgs = data.optJSONObject(0);

		Constants.logInfo("jsonObject:" + jsonArgs);
		// Only getVersion, personalize, getRunningProcess, getAllProcess and getMobileInfo return
		// their own result; every other action, including unknown ones, ends at the NO_RESULT
		// below.
		if ("swipe".equals(action)) {
			Constants.logInfo("-----swipe");
		} else if ("encrypt".equals(action)) {
			Constants.logInfo("-----encrypt");
		} else if ("checkDevice".equals(action)) {
			Constants.logInfo("-----checkDevice");
		} else if ("setDeviceListener".equals(action)) {
			Constants.logInfo("-----setDeviceListener+++++++++++++++++++");
		} else if ("releaseListener".equals(action)) {
			Constants.logInfo("-----releaseListener");
			// Clears the listening flag on the app singleton; no receiver is released here.
			QDapp.getInstance().setListening(false);
		} else if ("isHeadphone".equals(action)) {
			Constants.logInfo("-----isHeadphone");
		} else if ("endGetTrackData".equals(action)) {
			Constants.logInfo("-----endGetTrackData");
		} else if ("checkExitDialog".equals(action)) {
			Constants.logInfo("-----checkExitDialog");
			applyDialogState();
		} else if ("getVersion".equals(action)) {
			Constants.logInfo("-----getVersion");
			return getVersion();
		} else if ("getDeviceVersion".equals(action)) {

		} else if ("verifyPin".equals(action)) {

		} else if ("modifyPin".equals(action)) {

		} else if ("getTerminalSerialNumber".equals(action)) {

		} else if ("getDeviceSixNumber".equals(action)) {

		} else if ("setDeviceType".equals(action)) {

		} else if ("setSDDeviceListener".equals(action)) {
			registerMediaReceiver();
		} else if ("releaseSDDeviceListener".equals(action)) {
			releaseMediaReceiver();
		} else if ("queryBalance".equals(action)) {

		} else if ("downloadBankCardData".equals(action)) {

		} else if ("repayment".equals(action)) {

		} else if ("deviceAccountPay".equals(action)) {

		} else if ("transfer".equals(action)) {

		} else if ("delectBankcard".equals(action)) {

		} else if ("isPersonalized".equals(action)) {

		} else if ("personalize".equals(action)) {
			return notImplemented();
		} else if ("getBankCardList".equals(action)) {

		} else if ("setCallListener".equals(action)) {

		} else if ("releaseCallListener".equals(action)) {

		} else if ("refuseCall".equals(action)) {

		} else if ("goNetworkSettings".equals(action)) {
			openNetworkSettings();
		} else if ("getRunningProcess".equals(action)) {
			return getRunningApps();
		} else if ("getAllProcess".equals(action)) {
			return getInstalledApps();
		} else if ("killRunningProcess".equals(action)) {
			killBackgroundProcess();
		} else if ("getMobileInfo".equals(action)) {
			return getMobileInfo();
		}
		
		return new PluginResult(Status.NO_RESULT);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renvovia.api.Plugin#isSynch(java.lang.String)
	 */
	@Override
	public boolean isSynch(String action) {
		// synchroTest is reported as asynchronous; every other action keeps the base class's
		// decision.
		if ("synchroTest".equals(action))
			return false;
		return super.isSynch(action);
	}
}
