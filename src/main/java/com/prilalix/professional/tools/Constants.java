/*
 * Static helpers for the tools package: debug-gated logging, a random digit key for the process,
 * manifest meta-data and string-resource lookups, one long value saved per preferences file,
 * R-class id lookup by reflection, and byte copying of streams and files. Most failures are caught
 * and turned into a default value, 0, null or false.
 */
package com.prilalix.professional.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.prilalix.professional.tools.resource.StringLookup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Constants {

	/**
	 * All four log helpers read this flag, and while it is false they print nothing.
	 */
	public static boolean debugEnabled = false;
	/**
	 * Computed once when the class is first loaded, so it stays the same for the life of the
	 * process.
	 */
	public static final String randomKey = generateRandomKey();
	public static int retryCount = 0;

	private static String generateRandomKey() {
		Random random = new Random();
		// The key is 5 to 9 digits long, and each digit comes from nextInt(9), so it lies in 0 to
		// 8. Example: nextInt(5) returning 3 gives an 8-digit key.
		int count = 5 + random.nextInt(5);
		String key = "";
		for (int i = 0; i < count; i++) {
			key = key + random.nextInt(9);
		}
		return key;
	}

	public static void logMessage(String message) {
		if (debugEnabled) {
			Log.d("dbg_msg", message);
		}
	}

	public static void printDebug(String debugMsg) {
		if (debugEnabled) {
			System.out.println(debugMsg + ":");
		}
	}

	public static void logDebug(String debug) {
		if (debugEnabled) {
			Log.d("dbg_main", "==>>" + debug);
		}
	}

	public static void logInfo(String logInfo) {
		if (debugEnabled) {
			Log.d("dbg_info", "::" + logInfo);
		}
	}

	/**
	 * paramString1 is kept only when the lookup throws, such as for a missing package or a null
	 * meta-data bundle; a bundle without the key returns null.
	 */
	public static String getMetaDataString(String paramName, Context paramContext, String paramString1) {
		String str = paramString1;
		try {
			ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);
			str = localApplicationInfo.metaData.getString(paramName);
		} catch (Exception ex) {
			// keep the default value
		}
		return str;
	}

	public static String getPluginVersion(Context paramContext, String paramString) {
		String str = "1.0.0";
		try {
			// Resolves the string resource named paymentPluginVersion in paramString's R class and
			// trims it; any failure keeps "1.0.0".
			str = paramContext.getString(StringLookup.getString(paramString, "paymentPluginVersion")).trim();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	public static Long getSavedLong(Context paramContext, String paramString, long paramLong) {
		// The preferences file name and the key are both paramString, as in saveLong, so each
		// value lives in its own file.
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(paramString, 0);
		return Long.valueOf(localSharedPreferences.getLong(paramString, paramLong));
	}

	public static void saveLong(Context paramContext, String paramString, long paramLong) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(paramString, 0);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putLong(paramString, paramLong);
		localEditor.commit();
	}

	public static String sdkVersion = "android_2.0.6";

	// 获取ID
	public static int getResourceId(String paramString1, String paramString2, String paramString3) {
		// Builds the nested R class name, so "com.app" and "layout" give "com.app.R$layout", then
		// reads the static int field named paramString3; any failure returns 0.
		String name = paramString1 + ".R$" + paramString2;
		int i = 0;
		try {
			Class localClass = Class.forName(name);
			i = localClass.getField(paramString3).getInt(localClass);
		} catch (Exception ex) {
			System.out.println("异常" + ex.getMessage().toString());
		}
		return i;
	}

	/**
	 * Returns null for a null stream or an IOException; otherwise it reads the whole stream in
	 * 1024-byte chunks and closes it.
	 */
	public static byte[] readStream(InputStream paramInputStream) {
		byte[] arrayOfByte2 = null;// 读取字节流
		if (paramInputStream != null) {
			byte[] arrayOfByte1 = new byte[1024];// 从输入流中读取数据缓存到数组中
			int i = 0;
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			try {
				while ((i = paramInputStream.read(arrayOfByte1)) != -1)
					localByteArrayOutputStream.write(arrayOfByte1, 0, i);
				paramInputStream.close();
			} catch (IOException localIOException) {
				return arrayOfByte2;
			}
			arrayOfByte2 = localByteArrayOutputStream.toByteArray();
		}

		return arrayOfByte2;
	}

	/**
	 * Returns true even when the source file does not exist, since nothing is copied then, and
	 * returns false on any exception while opening, copying or closing. The nested finally blocks
	 * close the output before the input.
	 */
	public static boolean copyFile(String paramString1, String paramString2) {
		boolean flag = true;
		try {
			File localFile = new File(paramString1);
			if (localFile.exists()) {
				FileInputStream localFileInputStream = new FileInputStream(paramString1);
				try {
					FileOutputStream localFileOutputStream = new FileOutputStream(paramString2);
					try {
						byte[] arrayOfByte = new byte[1024];
						int i = 0;
						while ((i = localFileInputStream.read(arrayOfByte)) != -1)
							localFileOutputStream.write(arrayOfByte, 0, i);
					} finally {
						localFileOutputStream.close();
					}
				} finally {
					localFileInputStream.close();
				}
			}
		} catch (Exception localException) {
			System.out.println("复制单个文件操作出错" + localException.toString());
			flag = false;
		}
		return flag;
	}
}
