/*
 * Lazily created shared holder for a Baidu LocationClient and the last fix it delivered.
 * startBaiduLocation builds and starts a client with GPS, gcj02 coordinates and address details.
 * It registers a LocationReceiver, which stores the first fix and stops the client. While no fix
 * is stored, it also starts a LocationTimeout that stops the client after two minutes.
 * stopBaiduLocation nulls the client, so the next start builds a fresh one.
 */
package com.prilalix.loc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class QDlocation {
	
	public static QDlocation instance = null;
	private LocationClient mLocationClient = null;

	BDLocation bdlocation = null;
	
	public static QDlocation getInstance() {
		if (instance == null) {
			instance = new QDlocation();
		}
		return instance;
	}
	public BDLocation getBDLocation() {
		return bdlocation;
	}
	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	/**
	 * 启动百度定位
	 */
	public void startBaiduLocation(Context context) {

		// A new client is built only when none exists or the current one is not running; a running
		// client is left as is.
		if (mLocationClient == null || !mLocationClient.isStarted()) {
			// 定位方式
			mLocationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.disableCache(true);// 禁止启用缓存定位
			option.setOpenGps(true); // 打开gps
			option.setCoorType("gcj02"); // 其它为bd09ll
			option.setPriority(2); // 设置定位优先级
			option.setProdName("qd"); // 设置产品线名称
			option.setPoiNumber(5);
			option.setPoiDistance(1000); // poi查询距离
			option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
			option.setAddrType("all"); // 设置是否需要地址信息，默认为无地址
			option.setScanSpan(5000); // 设置扫描间隔，单位是毫秒
			mLocationClient.setLocOption(option);
			mLocationClient.start(); // 开始定位
			mLocationClient.registerLocationListener(new LocationReceiver(this));
			
			//超时定义
			if(bdlocation==null){
				LocationTimeout tm = new LocationTimeout(this);
				tm.start();
			}
		}

	}
	
	/**
	 * 停止百度定位
	 */
	public void stopBaiduLocation() {
		// Exceptions from stop are swallowed. The field is nulled so getLocationClient returns
		// null afterwards.
		if (mLocationClient != null) {
			try {
				mLocationClient.stop();
				mLocationClient = null;
			} catch (Exception e) {
			}
		}
	}
}
