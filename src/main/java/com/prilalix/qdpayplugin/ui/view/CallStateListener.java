/*
 * Phone-call state listener that forwards every state change to the driver object's callHandle
 * before anything else. It then logs the idle, off-hook and ringing states under the tag "ADX";
 * any other state is forwarded but not logged.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.prilalix.qdpayplugin.util.PayUtils;

class CallStateListener extends PhoneStateListener {
  final QDDrveSo driverSo;

  CallStateListener(QDDrveSo driverSo) {
    this.driverSo = driverSo;
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);
    driverSo.callHandle(state);
    switch (state) {
    case TelephonyManager.CALL_STATE_IDLE:
      PayUtils.logTagged("ADX", "CALL_STATE_IDLE");
      break;
    case TelephonyManager.CALL_STATE_OFFHOOK:
      PayUtils.logTagged("ADX", "CALL_STATE_OFFHOOK");
      break;
    case TelephonyManager.CALL_STATE_RINGING:
      PayUtils.logTagged("ADX", "CALL_STATE_RINGING");
      break;
    default:
      break;
    }
  }
}
