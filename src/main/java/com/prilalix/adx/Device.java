/*
 * Passes a key's bytes to a native routine loaded with the class and returns its int.
 */
package com.prilalix.adx;

public class Device {
    static {
        System.loadLibrary("QDDevice");
    }

    private native int checkSerialNum(byte[] data, int len);

    public int verifySerial(String key) {
        return checkSerialNum(key.getBytes(), key.getBytes().length);
    }
}
