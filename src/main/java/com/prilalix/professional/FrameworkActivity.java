package com.prilalix.professional;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.renvovia.DroidGap;
import com.prilalix.app.QDapp;
import com.prilalix.loc.QDlocation;
import com.prilalix.professional.download.DownloadManager;
import com.prilalix.professional.download.ZipExtractor;
import com.prilalix.professional.qddevice.QDPayPlugin;
import com.prilalix.professional.tools.Constants;
import com.prilalix.professional.tools.MetaDataReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class FrameworkActivity extends DroidGap
{
	/**
	 * 启动页面的地址
	 */
	String startUrl = "";

	/**
	 * Code 1, which ActivityHandler maps to the download error dialog.
	 */
	private final int downloadErrorMessage = 1;

	/**
	 * Created in the constructor on the main looper, so messages posted from download and unzip
	 * threads are handled on the UI thread.
	 */
	public Handler messageHandler;

	/**
	 * Code -1, which ActivityHandler maps to the storage-full dialog; extraction error callbacks
	 * post this value.
	 */
	private final int storageFullMessage = -1;

	private final int unzipAssetsMessage = 2;

	/**
	 * Loading dialog, created lazily by showFullScreenDialog and dismissed by urlLoadFinish once a
	 * page has loaded.
	 */
	Dialog fullScreenDialog;

	public FrameworkActivity()
	{
		// Uses the main looper explicitly, so handleMessage runs on the UI thread whichever thread
		// posts the message.
		messageHandler = new ActivityHandler(this, Looper.getMainLooper());
	}

	/**
	 * Set to this activity in onCreate unless the launch is a duplicate that gets finished.
	 */
	public static FrameworkActivity activeInstance;

	/**
	 * Set together with activeInstance in onCreate; DownloadClickListener uses it as the context
	 * for reading metadata.
	 */
	public static FrameworkActivity instance;

	/* 是否确认后退 */
	public static boolean confirmExitOnBack;

	/**
	 * Static switch read by onKeyDown: while true, Back opens the exit confirmation instead of the
	 * default handling.
	 */
	public static void setConfirmExitOnBack(boolean confirmExitOnBack)
	{
		FrameworkActivity.confirmExitOnBack = confirmExitOnBack;
	}

	/**
	 * Looks up a public method by name and single parameter type, returning null instead of
	 * throwing when the WebSettings implementation lacks it, so optional HTML5 settings can be
	 * skipped.
	 */
	private static Method findMethod(Class<?> type, String name, Class<?> param)
	{
		try
		{
			return type.getMethod(name, param);
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
	}

	/**
	 * Finds the first running task whose base activity is this component and reports whether it
	 * holds more than one running activity. For example, numRunning 2 means a second copy was
	 * launched into the task and onCreate finishes this one; with no matching task the count stays
	 * 0 and the result is false.
	 */
	private boolean hasMultipleInstances()
	{
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int numRunning = 0;
		for (ActivityManager.RunningTaskInfo taskInfo : am.getRunningTasks(Integer.MAX_VALUE))
		{
			if (taskInfo.baseActivity.toString().equals(getComponentName().toString()))
			{
				numRunning = taskInfo.numRunning;
				break;
			}
		}
		return numRunning > 1;
	}

	/**
	 * Shown through code 1 after a failed download; Yes retries with the manifest download URL and
	 * No kills the process. Title, message and button texts are string resources looked up by
	 * name.
	 */
	final void showDownloadErrorDialog()
	{
		AlertDialog.Builder confirmBox = new AlertDialog.Builder(this);

		confirmBox.setTitle(com.prilalix.professional.tools.Constants.getResourceId(
				getApplicationContext().getPackageName(), "string", "managepayeeinfostr1"));
		confirmBox.setMessage(com.prilalix.professional.tools.Constants.getResourceId(
				getApplicationContext().getPackageName(), "string", "downloaderro"));
		confirmBox.setPositiveButton(com.prilalix.professional.tools.Constants.getResourceId(
				getApplicationContext().getPackageName(), "string", "yes"),
				new DownloadClickListener(this));
		confirmBox.setNegativeButton(com.prilalix.professional.tools.Constants.getResourceId(
				getApplicationContext().getPackageName(), "string", "no"),
				new DownloadDeclineListener(this));

		confirmBox.show();
	}

	/**
	 * 显示加载界面dialog
	 */
	private void showFullScreenDialog()
	{
		// Built once and reused; later calls only show the existing dialog again.
		if (fullScreenDialog == null)
		{
			fullScreenDialog = new Dialog(this, com.prilalix.professional.tools.Constants
					.getResourceId(getApplicationContext().getPackageName(), "style",
							"Dialog_Fullscreen"));// 创建自定义样式dialog
			View dialog_main = LayoutInflater.from(this).inflate(
					com.prilalix.professional.tools.Constants.getResourceId(getApplicationContext()
							.getPackageName(), "layout", "full_scream_dialog"), null);
			// 设置布局
			fullScreenDialog.addContentView(dialog_main, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.0F));
		}
		fullScreenDialog.show();// 显示dialog
	}

	/**
	 * 获取程序的版本版本信息
	 * 
	 * @return String 版本名称
	 */
	final String getAppVersionName()
	{
		// Fallback if the package lookup fails. The version name is part of the preference file
		// and key that record extraction, so a new version name starts with no flag and unpacks
		// again.
		String versionName = "1.0.0";

		try
		{
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getApplicationContext()
					.getPackageName(), 0);
			versionName = packInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;

	}

	/**
	 * 加载启动页面
	 */
	public void loadStartPage()
	{
		// 优先从配置的启动地址获取
		String url = getStartItemAddress();
		if (url != null && !"".equals(url) && isHttpUrl(url))
		{
			super.loadUrl(url);
			startUrl = url;
		}
		else
		// 从manifest文件获取地址信息
		{
			// Per-version flag written by the unzip listeners after a successful extraction; false
			// means this version's archive has not been unpacked yet.
			SharedPreferences read = getSharedPreferences("firstUnZip" + getAppVersionName(),
					MODE_PRIVATE);
			boolean isFirstUnZip = read.getBoolean("firstUnZip" + getAppVersionName(), false);
			// 获取startpage地址类型
			Object urlObj = MetaDataReader.getMetaData(this, "url");
			String url2 = "";
			// With no "url" metadata the type stays "0", so the online branch below calls loadUrl
			// with an empty string.
			String urlType = "0";
			// 从配置文件中获取地址及地址类型
			if (urlObj != null && !"".equals(urlObj))
			{
				url2 = (String) urlObj;
				try
				{
					// The metadata has the form type|address, e.g. "1|www/index.html" gives type
					// "1"; without a '|' indexOf returns -1, substring throws, and the type falls
					// back to "0".
					urlType = url2.substring(0, url2.indexOf('|'));
				}
				catch (Exception e)
				{
					urlType = "0";
				}
			}

			if (urlType.equalsIgnoreCase("0"))
			// 在线地址
			{
				// Drops the type prefix; when there is no '|', indexOf + 1 is 0 and the whole
				// value is kept.
				url2 = url2.substring(url2.indexOf('|') + 1);
				startUrl = url2;
				Constants.logInfo("super.loadUrl(url)-------------");
				super.loadUrl(url2);
			}
			else if (urlType.equalsIgnoreCase("1"))
			// 本地打包的地址
			{
				// A local address gets a leading slash so it can be appended to the files
				// directory path, e.g. "1|www/index.html" becomes "/www/index.html".
				url2 = "/" + url2.substring(url2.indexOf('|') + 1);
				// Stored before extraction starts because both unzip listeners build the page path
				// from startUrl when they finish.
				startUrl = url2;
				if (!isFirstUnZip)
				// 判断是否首次安装
				{
					InputStream localForDownloadZip = null;
					File www_file = new File("file:///android_asset/www.zip");
					// 判断assets目录下是否有名为“www.zip”
					// 的压缩包，如果有，则解压后进行加载不做网络下载
					try
					{
						localForDownloadZip = getAssets().open("www.zip");
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

					if (null == localForDownloadZip)
					// assets目录下没有www.zip则启动网络下载
					{
						String downloadUrl = (String) MetaDataReader.readMetaData("download_url",
								this);
						startDownload(downloadUrl);
						Constants.logInfo("下载 解压");
					}
					else
					// 发送assets压缩包解压消息
					{
						try
						{
							localForDownloadZip.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						// The handler receives code 2 on the main thread and starts an
						// AssetUnzipThread, so the unzip itself runs off the UI thread.
						messageHandler.sendEmptyMessage(unzipAssetsMessage);
						Constants.logInfo(">>>>>>>>>>>>>无需下载，直接解压");
					}
				}
				else
				// 非首次安装，直接加载
				{
					// 加载页面
					super.loadUrl("file:///" + getFilesDir() + url2);
				}
			}
			// For a type other than "0" or "1" nothing is loaded, and startUrl keeps the full
			// metadata text including its prefix.
			startUrl = url2;
		}
	}

	/**
	 * 删除同一个requestCode添加的所有ActivityResultListener
	 * 
	 * @param requestCode
	 */
	public void removeResultListener(Integer requestCode)
	{
		// Listeners are keyed by the decimal string of the request code, the key addResultListener
		// and onActivityResult use; a null code gives the key "null".
		Constants.logInfo("FrameworkActivity.removeResultListener() requestCode::" + requestCode);
		((QDapp) getApplicationContext()).getCache().remove(String.valueOf(requestCode));
	}

	/**
	 * 添加一个ActivityResultListener
	 * 
	 * @param requestCode
	 * @param resultListener
	 */
	public void addResultListener(Integer requestCode, ActivityResultListener resultListener)
	{
		// Stored under String.valueOf(requestCode) so that onActivityResult, onRestart and
		// onResume can find the listener again.
		Constants.logInfo("requestCode ::" + requestCode + "  resultListener" + resultListener);
		((QDapp) getApplicationContext()).getCache().put(String.valueOf(requestCode), resultListener);

	}

	/**
	 * 启动下载
	 * 
	 * @param downloadUrl
	 */
	public void startDownload(String downloadUrl)
	{
		DownloadManager downloader = new DownloadManager(downloadUrl, getFilesDir() + "/www.zip");
		DownloadThread downloadThread = new DownloadThread(this, downloader);
		// The download runs on its own thread and reports back through a DownloadListener.
		downloadThread.start();
		Constants.printDebug("启动下载线程");
	}

	/**
	 * 解压文件
	 */
	public void unzipLocalPackage()
	{
		// Extracts straight into the files directory, where loadStartPage and the listeners expect
		// the page named by startUrl.
		ZipExtractor.unzip(getFilesDir() + "/www.zip", "" + getFilesDir(),
				new UnzipCompletionListener(this));
	}

	public boolean isHttpUrl(String url)
	{
		if (null != url && !"".equals(url))
		{
			if (url.regionMatches(true, 0, "http://", 0, 7)
					|| url.regionMatches(true, 0, "https://", 0, 8))
				return true;
			else
				return false;
		}
		return false;
	}

	public void unzipFromAssets()
	{
		InputStream localForDownloadZip = null;
		try
		{
			localForDownloadZip = getResources().getAssets().open("www.zip");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Called on an AssetUnzipThread; on success UnzipLogListener loads the start page and
		// records the per-version extraction flag.
		ZipExtractor.unzip(localForDownloadZip, "" + getFilesDir(), new UnzipLogListener(this));
	}

	/**
	 * 确认退出Activity
	 */
	public void showExitConfirm()
	{
		// Reached from onKeyDown when Back is pressed with confirmExitOnBack set; confirming kills
		// the process and cancelling only closes the dialog.
		AlertDialog.Builder confirmBox = new AlertDialog.Builder(this);
		confirmBox.setMessage("确认退出吗?");
		confirmBox.setPositiveButton("确定", new ExitConfirmListener(this));
		confirmBox.setNegativeButton("取消", new ExitCancelListener(this));
		// 显示消息框
		confirmBox.create().show();
	}

	/**
	 * 删除快捷方式
	 */
	public void removeShortcut()
	{
		// Broadcasts the launcher's uninstall-shortcut action, naming the shortcut by the app_name
		// string and pointing it at this activity's launcher intent.
		Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		intent.putExtra(
				Intent.EXTRA_SHORTCUT_NAME,
				getString(com.prilalix.professional.tools.Constants.getResourceId(
						getApplicationContext().getPackageName(), "string", "app_name")));
		// Only logged; the shortcut target is built from getComponentName below.
		String appClass = this.getPackageName() + "." + this.getLocalClassName();
		Constants.logInfo("appClass :" + appClass);
		ComponentName comp = this.getComponentName();
		Constants.logInfo("getComponentName :" + this.getComponentName());
		Intent intent2 = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(comp);

		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
		sendBroadcast(intent);
	}

	/**
	 * Queries the launcher2 favorites provider for rows whose title equals the trimmed app_name;
	 * any row counts as an existing shortcut, and a null cursor gives false.
	 */
	public boolean hasShortcutQ()
	{
		boolean isInstallShortcut = false;
		final ContentResolver cr = getContentResolver();

		final String AUTHORITY = "com.android.launcher2.settings";
		final Uri CONTENT_URL = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");

		Cursor c = cr.query(CONTENT_URL, new String[] { "title", "iconResource" }, "title=?",
				new String[] { getString(
						com.prilalix.professional.tools.Constants.getResourceId(
								getApplicationContext().getPackageName(), "string", "app_name"))
						.trim() }, null);// 查询是否已经存在快捷方式

		if (c != null && c.getCount() > 0)
		{
			isInstallShortcut = true;
		}
		if (c != null)
		{
			c.close();
		}
		return isInstallShortcut;
	}

	/**
	 * 程序判断是否创建快捷方式
	 */
	public void createShortcutIfNeeded()
	{

		// Prompts at most once: the isShowIcon1 flag is saved right after the dialog is shown. If
		// the flag is set or a shortcut already exists, the start page is loaded directly.
		boolean iconShowed = getSharedPreferences("isShowIcon1", MODE_PRIVATE).getBoolean(
				"isShowIcon1", false);

		if (iconShowed == true || hasShortcutQ())
		{
			loadStartPage();
		}
		else
		{
			AlertDialog.Builder confirmBox = new AlertDialog.Builder(this);
			// 提示框标题
			confirmBox.setTitle(com.prilalix.professional.tools.Constants.getResourceId(
					getApplicationContext().getPackageName(), "string", "managepayeeinfostr1"));
			// 提示框的消息
			confirmBox.setMessage(com.prilalix.professional.tools.Constants.getResourceId(
					getApplicationContext().getPackageName(), "string", "isCreateHomeIcon"));
			// 确定按钮被点击后，创建桌面快捷方式
			confirmBox.setPositiveButton(com.prilalix.professional.tools.Constants.getResourceId(
					getApplicationContext().getPackageName(), "string", "yes"),
					new ShortcutYesListener(this));

			confirmBox.setNegativeButton(com.prilalix.professional.tools.Constants.getResourceId(
					getApplicationContext().getPackageName(), "string", "no"),
					new ContinueClickListener(this));

			// 显示消息框
			confirmBox.show();

			// Saved before the user answers, because show() returns at once without waiting for a
			// button.
			SharedPreferences.Editor editor = getSharedPreferences("isShowIcon1", MODE_PRIVATE).edit();
			editor.putBoolean("isShowIcon1", true);
			editor.commit();

		}

	}

	/**
	 * 添加快捷方式
	 */
	public void createShortcut()
	{
		// Called on a ShortcutThread from the prompt's Yes button; it broadcasts the launcher's
		// install-shortcut action with duplicate set to false and then continues to loadStartPage.
		Intent addShortcutIntent = new Intent();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Uses the first launcher activity whose package matches this app as the shortcut's target
		// class.
		List<ResolveInfo> apps = this.getPackageManager().queryIntentActivities(intent, 0);
		String className = "";
		for (int i = 0; i < apps.size(); i++)
		{
			ResolveInfo app = apps.get(i);
			if (app.activityInfo.packageName.equalsIgnoreCase(this.getPackageName()))
			{
				className = app.activityInfo.name;
				break;
			}
		}
		Class<?> name = null;
		try
		{
			name = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		// Class name = 当前要加入到桌面的类的字节码
		addShortcutIntent.setClass(this, name);
		addShortcutIntent.setAction(Intent.ACTION_MAIN);
		addShortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		addShortcut.putExtra(
				Intent.EXTRA_SHORTCUT_NAME,
				getString(com.prilalix.professional.tools.Constants.getResourceId(
						getApplicationContext().getPackageName(), "string", "app_name")));
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortcutIntent);
		// 不允许重复创建
		addShortcut.putExtra("duplicate", false);
		// 快捷方式图标
		addShortcut.putExtra(
				Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, com.prilalix.professional.tools.Constants
						.getResourceId(getApplicationContext().getPackageName(), "drawable", "icon")));
		sendBroadcast(addShortcut);

		// 初始化启动地址信息
		loadStartPage();
	}

	/**
	 * 销毁并退出应用
	 */
	public void killApp()
	{
		// Ends the whole process at once, with no normal activity teardown; the exit,
		// download-decline and storage-full buttons all call it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 依据配置信息创建快捷方式
	 */
	public void checkShortcutThenLoad()
	{
		// 获取是否创建快捷方式需要
		Object shortcutObject = MetaDataReader.getMetaData(this, "Shortcut");
		// Missing or empty "Shortcut" metadata means no prompt; a present value is cast to
		// Boolean, so it must be a boolean entry.
		Boolean shortcut = false;
		if (shortcutObject != null && !"".equals(shortcutObject))
		{
			shortcut = (Boolean) shortcutObject;
		}

		if (shortcut)
		{
			createShortcutIfNeeded();
		}
		else
		{
			// 不需要则直接加载启动页面
			loadStartPage();
		}
	}

	/**
	 * 获取本应用信号量
	 * 
	 * @return 信号值
	 */
	public int getAppStatus()
	{
		// Returns the application's nextSequence value rather than a stored status field.
		QDapp app = (QDapp) getApplicationContext();

		return app.nextSequence();
	}

	/**
	 * 显示存储空间不足对话框
	 */
	public void showStorageFullDialog()
	{
		// Shown through code -1 after an extraction error; its only button kills the process.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("存储空间不足，请清理手机内存")
				.setPositiveButton("确定", new StorageFullListener(this)).show();
	}

	/**
	 * Returns null for missing or empty startitemaddress metadata so loadStartPage falls back to
	 * the "url" entry.
	 */
	public String getStartItemAddress()
	{
		// 获取启动地址
		Object urlObj = MetaDataReader.getMetaData(this, "startitemaddress");

		// 从配置文件中获取地址
		if (urlObj != null && !"".equals(urlObj))
		{
			return (String) urlObj;
		}
		else
		{
			return null;
		}

	}

	/**
	 * Request code whose listener is not dispatched by onActivityResult; onRestart and onResume
	 * call it with RESULT_CANCELED instead.
	 */
	final static int INSTALL_REQUEST_CODE = 3333;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 页面返回结果后修改标识
		((QDapp) getApplicationContext()).setState(-1);
		Constants.logInfo("FrameworkActivity.onActivityResult()" + getApplication());
		Constants.logInfo("requestCode::" + requestCode + "  INSTALL_REQUEST_CODE::"
				+ INSTALL_REQUEST_CODE);
		// INSTALL_REQUEST_CODE results are ignored here; any other code goes to the listener
		// cached under its string key, when one exists.
		if (requestCode != INSTALL_REQUEST_CODE)
		{

			ActivityResultListener resultListener = (ActivityResultListener) ((QDapp) getApplicationContext())
					.getCache().get(String.valueOf(requestCode));

			Constants
					.logInfo("code:" + requestCode + " size:"
							+ ((QDapp) getApplicationContext()).getCache().size());
			Constants.logInfo("resultListener" + resultListener);

			if (resultListener != null)
			{
				resultListener.onActivityResult(requestCode, resultCode, data);
			}
			else
			{
				Constants.logInfo("resultListener==null");
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 初始化webView相关参数
		super.onCreate(savedInstanceState);
		// A duplicate launch into the existing task closes at once, leaving the static instance
		// fields on the first activity.
		if (hasMultipleInstances())
		{
			finish();
		}
		else
		{
			activeInstance = this;
			instance = this;
			try
			{
				getIntent().putExtra("loadInWebView", true);
				// The loading dialog covers the screen until urlLoadFinish dismisses it.
				showFullScreenDialog();
				/*
				 * 设置加载超时时间
				 */
				super.setIntegerProperty("loadUrlTimeoutValue", 120000);

				getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// Web view settings below use appView, so they must follow init.
				super.init();

				try
				{
					// The HTML5 settings are applied above API level 4 through reflection. Missing
					// findMethod lookups are skipped, while a failing getMethod throws and ends
					// this block.
					if (Integer.parseInt(Build.VERSION.SDK) > 4)// HTML5 特性设置
					{
						Class webSettingsClass = appView.getSettings().getClass();

						// Set HTML5 App Cache max size
						Method appCacheMaxSize = findMethod(webSettingsClass, "setAppCacheMaxSize", long.class);
						// Caps the app cache at 8 MiB: 1024 * 1024 * 8 = 8388608 bytes.
						if (appCacheMaxSize != null)
							appCacheMaxSize.invoke(appView.getSettings(), 1024 * 1024 * 8L);

						// Enable HTML5 Database API
						webSettingsClass.getMethod("setDatabaseEnabled", boolean.class).invoke(
								appView.getSettings(), true);

						// Enable HTML5 Web Storage
						// API
						webSettingsClass.getMethod("setDomStorageEnabled", boolean.class).invoke(
								appView.getSettings(), true);

						// Enable HTML5 App Cache API
						Method appCacheEnabled = findMethod(webSettingsClass, "setAppCacheEnabled", boolean.class);
						if (appCacheEnabled != null)
							appCacheEnabled.invoke(appView.getSettings(), true);

						// Enable HTML5 location API
						webSettingsClass.getMethod("setGeolocationEnabled", boolean.class).invoke(
								appView.getSettings(), true);

						// HTML5 App Cache path
						Method appCachePath = findMethod(webSettingsClass, "setAppCachePath", String.class);
						if (appCachePath != null)
							appCachePath.invoke(appView.getSettings(),
									new String(this.getDir("appcache", Context.MODE_PRIVATE)
											.getPath()));

						// HTML5 Database path
						webSettingsClass.getMethod("setDatabasePath", String.class).invoke(
								appView.getSettings(),
								new String(this.getDir("databases", Context.MODE_PRIVATE)
										.getPath()));
					}
				}
				catch (Throwable e)
				{
					// A reflection failure only aborts the remaining HTML5 settings; startup
					// continues with the cache mode below.
					e.printStackTrace();
				}

				// Serves cached content when present and goes to the network otherwise.
				appView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 使用缓存
				// May show the shortcut prompt and return before the page loads; location setup
				// below still runs.
				checkShortcutThenLoad();// 检查是否创建桌面快捷方式并访问相应的页面

				// 初始化百度定位
				QDlocation qdLocation = QDlocation.getInstance();
				// Location is started only when the singleton has no client yet, so a new activity
				// does not start it twice.
				if (null == qdLocation.getLocationClient())
				{
					qdLocation.startBaiduLocation(this);
				}

			}
			catch (Throwable e)
			{
				// Any setup failure is only printed, and the activity stays open.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Constants.logInfo("FrameworkActivity.onDestroy()");
	}

	/**
	 * 重写按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed only while confirmExitOnBack is true; other keys and Back without the
		// flag go to DroidGap.
		if (keyCode == KeyEvent.KEYCODE_BACK && confirmExitOnBack)
		{
			showExitConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static latch that onRestart and onResume set before calling the install listener, so later
	 * restarts and resumes skip it while it stays true.
	 */
	public static boolean forResultRunning = false;

	@Override
	protected void onRestart()
	{
		super.onRestart();
		ActivityResultListener resultListener = (ActivityResultListener) ((QDapp) getApplicationContext())
				.getCache().get(String.valueOf(INSTALL_REQUEST_CODE));
		// Unlike onResume, this path does not check QDPayPlugin.pluginReady.
		if (resultListener != null && !forResultRunning)
		{
			Constants.logInfo("resultListener!=null && !forResultIsRunning");
			forResultRunning = true;
			resultListener.onActivityResult(INSTALL_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		}
		else
		{
			Constants.logInfo("resultListener==null || forResultIsRunning");
		}
	}

	@Override
	protected void onResume()
	{
		ActivityResultListener resultListener = (ActivityResultListener) ((QDapp) getApplicationContext())
				.getCache().get(String.valueOf(INSTALL_REQUEST_CODE));
		// Besides the latch, this path needs QDPayPlugin.pluginReady to be false;
		// onSaveInstanceState toggles that flag.
		if (resultListener != null && !forResultRunning && QDPayPlugin.pluginReady == false)
		{
			forResultRunning = true;
			resultListener.onActivityResult(INSTALL_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		}
		else
		{
			Constants.logInfo("resultListener==null || forResultIsRunning");
		}

		// 通知尚未返回结果的请求
		QDapp app = (QDapp) getApplicationContext();
		// A value other than -1 is a request still waiting for its result; its listener gets
		// notifyResult with RESULT_CANCELED. A listener must be cached under that code, since it
		// is used without a null check.
		int requestCode = app.getState();

		if (requestCode != -1)
		{
			ActivityResultListener listener = (ActivityResultListener) ((QDapp) getApplicationContext())
					.getCache().get(String.valueOf(requestCode));
			listener.notifyResult(requestCode, Activity.RESULT_CANCELED);
		}

		// Called after the notifications, so listeners run before DroidGap's own resume handling.
		super.onResume();

	}

	/**
	 * Dismisses the loading dialog only if it was created and is still showing.
	 */
	@Override
	public void urlLoadFinish()
	{
		// 关闭loading dialog
		if (fullScreenDialog != null && fullScreenDialog.isShowing())
		{
			fullScreenDialog.dismiss();
		}
	}

	/**
	 * Each save flips QDPayPlugin.pluginReady, so two saves restore its value; onResume reads the
	 * flag when deciding on the install cancel.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Constants.logInfo("FrameworkActivity.onSaveInstanceState()");
		// 切换支付插件标志
		QDPayPlugin.pluginReady = !QDPayPlugin.pluginReady;
	}
}
