/*
 * Stand-in for the platform's hidden call-control interface (the type of the object that the hidden
 * TelephonyManager.getITelephony() returns); not the platform's. Only the type is given here: the
 * platform object does not implement it, so the caller's cast fails and is caught, and no call is
 * ended.
 */
package com.telephony.call.control;

import android.os.RemoteException;

public interface CallControl
{
	boolean endCall() throws RemoteException;
}
