/*
 * Stand-in for the platform's hidden call-control interface (the telephony AIDL proxy that
 * fromBinder wraps around the "phone" service binder); not the platform's. Ending a call through
 * that private interface is blocked on current Android, so this plain stand-in does nothing with the
 * binder: endCall() ends no call and returns false.
 */
package com.phone.control.aidl;

import android.os.IBinder;
import android.os.RemoteException;

public class TelephonyService
{
	public static TelephonyService fromBinder(IBinder binder)
	{
		return new TelephonyService();
	}

	/** Ends no call; false = the call was not ended. */
	public boolean endCall() throws RemoteException
	{
		return false;
	}
}
