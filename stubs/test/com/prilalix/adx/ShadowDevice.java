/*
 * Stand-in (test scope, Robolectric shadow) for the native library "QDDevice" of the audio-jack
 * card reader: its one native method com.prilalix.adx.Device.checkSerialNum, which checks a device
 * number the user typed. Declared in robolectric.properties (instrumentedPackages=com.prilalix.adx,
 * shadows=...), so Device's System.loadLibrary does nothing and checkSerialNum runs here.
 * It is not the real library: a device number is valid when it has 10 to 12 characters, each a
 * letter or a digit; then the result is 1, otherwise 0.
 */
package com.prilalix.adx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(className = "com.prilalix.adx.Device")
public class ShadowDevice {

	@Implementation
	protected int checkSerialNum(byte[] data, int len) {
		if (data == null || len < 10 || len > 12 || len > data.length) {
			return 0;
		}
		for (int i = 0; i < len; i++) {
			char c = (char) data[i];
			if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z')) {
				return 0;
			}
		}
		return 1;
	}
}
