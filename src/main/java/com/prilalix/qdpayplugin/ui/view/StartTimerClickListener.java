/*
 * Starts the wait for the consume result without uploading a phone number. It sets the timer flag
 * and start time on PhoneNumInputView, then calls scheduleStateCheck, which shows progress unless
 * connError is already set.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

import com.prilalix.qdpayplugin.util.PayUtils;

class StartTimerClickListener
  implements View.OnClickListener
{
  final PhoneNumInputView page;

  StartTimerClickListener(PhoneNumInputView paramPhoneNumInputView)
  {
    this.page = paramPhoneNumInputView;
  }

  @Override
  public void onClick(View paramView)
  {
    this.page.timerRunning = true;
    this.page.requestStartMillis = System.currentTimeMillis();
    PayUtils.logDeviceStyle("stateTimerBegin:" + this.page.requestStartMillis);
    this.page.scheduleStateCheck();
  }
}
