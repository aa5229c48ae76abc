/*
 * Calls PhoneNumInputView.processResponse on the main looper when message 2 arrives, which
 * scheduleStateCheck posts once connError ends the wait; every other message is dropped.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PhoneNumHandler extends Handler
{
  final PhoneNumInputView page;

  PhoneNumHandler(PhoneNumInputView paramPhoneNumInputView, Looper paramLooper)
  {
    super(paramLooper);
    this.page = paramPhoneNumInputView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 2:
      this.page.processResponse();
      break;
    }
  }
}
