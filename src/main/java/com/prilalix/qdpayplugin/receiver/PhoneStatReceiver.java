/*
 * Tracks phone call state from broadcasts. An outgoing-call broadcast clears the incoming flag and
 * logs the dialled number, while every other broadcast reads the current call state from
 * TelephonyManager. When the phone rings, it fires the static callListener, sets ringing and, if
 * autoEndCall is true, hangs up through the telephony binder fetched from ServiceManager by
 * reflection. All of this state is held in static fields, so every instance of the receiver shares
 * it.
 */
package com.prilalix.qdpayplugin.receiver;

import java.lang.reflect.Method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.phone.control.aidl.TelephonyService;
import com.prilalix.qdpayplugin.callback.Callback;
import com.prilalix.qdpayplugin.util.PayUtils;

/*
 * 监听来电  接听/拨打  实现自动挂电话
 */
public class PhoneStatReceiver  extends BroadcastReceiver {
	
	/**
	 * 设置是否需要自动挂断电话
	 */
	public static boolean autoEndCall = false;
	/**
	 * 是否正在响铃  默认否
	 */
	public static boolean ringing = false;
	/**
	 * 是否有来电
	 */
	private static boolean incoming = false;
	/**
	 * Filled from the intent's incoming_number extra when the phone rings, and kept until the next
	 * ringing broadcast overwrites it.
	 */
	private static String incomingNumber = null;
	
	public static Callback callListener;
	
	/**
	 * Any failure in the reflective lookup or in the hang-up call is caught and printed, so
	 * handling of the broadcast carries on.
	 */
	private void endCall() {
		try {
			Class<?> c = Class.forName("android.os.ServiceManager");
			// get the getService method
			Method getService = c.getMethod("getService", String.class);
			// call the getService Method on android.os.ServiceManager
			IBinder binder = (IBinder) getService.invoke(null,Context.TELEPHONY_SERVICE);
			// get the telephony service
			TelephonyService service = TelephonyService.fromBinder(binder);
			service.endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) { 
		// Reset on every broadcast, so ringing is true only from a ringing broadcast until the
		// next broadcast of any kind.
		ringing = false;
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			incoming = false;
			String out_phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			PayUtils.log("call OUT:"+out_phone);

		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) 
			{
				//****  判断接听对方挂断
				case TelephonyManager.CALL_STATE_IDLE:{
					// Only an outgoing-call broadcast clears incoming, so after an incoming call
					// has ended it stays true through later idle broadcasts.
					if (incoming) {
						PayUtils.log("incoming IDLE");
					}
					
					break;
				}
				
				//****  判断来电电话 
				case TelephonyManager.CALL_STATE_RINGING:{
					if(callListener!=null)
					   {callListener.onComplete(); PayUtils.log("callListener != null");}
					else PayUtils.log("callListener == null");

					ringing = true;// 正在响铃
					// The callback and the ringing flag are set before the hang-up, so the
					// listener still hears about a call that is ended at once.
					if (autoEndCall) {
						endCall();
					}

					incoming = true;
					incomingNumber = intent.getStringExtra("incoming_number");
					PayUtils.log("RINGING :" + incomingNumber);
					break;
				}

				//****  判断接听电话 
				case TelephonyManager.CALL_STATE_OFFHOOK:{
					if (incoming) {
						PayUtils.log("incoming ACCEPT :" + incomingNumber);
					}
					break;
				}

			}

		}
	}
}
