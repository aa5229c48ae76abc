/*
 * Stand-in for the Baidu location SDK's listener interface (com.baidu.location.BDLocationListener);
 * not the real SDK. LocationClient calls it with each fix.
 */
package com.baidu.location;

public interface BDLocationListener
{
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
