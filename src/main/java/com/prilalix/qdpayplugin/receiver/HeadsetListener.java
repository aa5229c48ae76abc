/*
 * Callback that receives the headset state code whenever the plug state changes.
 */
package com.prilalix.qdpayplugin.receiver;

/*
 * 耳机插拔  Listener
 */
public interface HeadsetListener {
	void onHeadsetStateChanged(int state);
}
