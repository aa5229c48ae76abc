/*
 * Application class that stores the running instance statically in onCreate and holds app-wide
 * state: a state int, a sequence counter, a cache map, a table, and static download byte counters
 * that FileDownloader reads and writes to resume downloads. getLocationInfo takes the latest
 * location from QDlocation and builds JSON with coordinates, altitude, cell id, radius and
 * location type through DeviceUtils. It escapes the result, and returns an empty string when no
 * location exists or any step throws.
 */
package com.prilalix.app;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.prilalix.loc.QDlocation;
import com.prilalix.professional.qddevice.DeviceUtils;
import com.prilalix.qdpayplugin.QDPayPluginApp;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 主应用类
 */
public class QDapp extends QDPayPluginApp {

	/**
	 * Stays -1 until setState or nextSequence is first called.
	 */
	private int state = -1;
	/**
	 * 缓存对象map list
	 */
	public HashMap cache = new HashMap();

	private boolean flag = false;

	private Hashtable table = new Hashtable();
	private String label = "";

	/**
	 * 下载的字节数
	 */
	public static long downloadedBytes = 0; // 已下载的字节数  
	public static long totalBytes = 0; // 下载文件总字节数

	private static QDapp instance;// 对象实例
	private int sequence; // 顺序

	/**
	 * Null until onCreate has run.
	 */
	public static QDapp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 设置所需状态位
	 */
	public void setState(int state) {

		this.state = state;
	}

	public void setListening(boolean b) {

		this.flag = b;
	}
	
	/**
	 * 获取下一顺序id
	 */
	public int nextSequence() {

		sequence += 1;
		setState(sequence - 1);
		return sequence - 1;
	}

	public HashMap getCache() {
		return cache;
	}

	public Hashtable getTable()
	{
		return table;
	}
	public int getState() {

		return state;
	}

	/**
	 * 获取位置信息
	 */
	public String getLocationInfo() {
		String result = "";
		try {
			QDlocation dq = QDlocation.getInstance();
			BDLocation loc = dq.getBDLocation();
			if (loc == null) {
				result = "";
			} else {
				Double latitude = loc.getLatitude(); // 纬度
				Double longitude = loc.getLongitude(); // 经度
				Double altitude = loc.getAltitude(); // 海拔
				Location qdloc = new Location("baidu");
				qdloc.setLatitude(latitude);
				qdloc.setLongitude(longitude);
				qdloc.setAltitude(altitude);

				String cellId = "" + DeviceUtils.getCellId(getApplicationContext());
				String locType = "" + loc.getLocType();

				// Left empty when the location carries no radius.
				String hasRadius = "";
				if (loc.hasRadius()) {
					hasRadius = DeviceUtils.nullToEmpty("" + loc.getRadius());
				}

				String location = DeviceUtils.buildLocationJson("" + latitude, "" + longitude, "" + altitude, cellId, hasRadius, locType);
				String encodedLocation = DeviceUtils.escapeUnicode(location); // 转义
				// 存放位置
				result = encodedLocation;
			}
		} catch (Exception e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}

}
