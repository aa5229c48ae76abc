package com.prilalix.adx;

/**
 * Told by a reader driver while it receives: state 1/2 receiving, 3 done (dataLen = received
 * length), 0 an ASCII notification from the reader in data, below 0 a decode error.
 */
public interface OnRecvDataListener {
    void OnRecvDataNotify(int dataLen, int state, String data);
}
