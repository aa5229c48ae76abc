/*
 * Callback set that QDDrveSo uses to report status codes, device serials, raw swipe results and
 * fully read card details.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface DriveListener {
	public void onStatusCode(int statusCode);
	public void onSerialNumber(String serialNumber);
	public void onSwipeResult(String trackData,int driveStatus);
	public void onCardRead(String cardNo,String serialNumber,String driveType,String publicKey,String privateKey,String trackData);
}
