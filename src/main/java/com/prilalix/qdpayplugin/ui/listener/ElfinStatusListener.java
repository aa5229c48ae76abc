/*
 * Receives device status codes that QDDrveSo passes on through setCurrentDeviceStatus.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface  ElfinStatusListener {
	public void onElfinStatus(int elfinStatus);
}
