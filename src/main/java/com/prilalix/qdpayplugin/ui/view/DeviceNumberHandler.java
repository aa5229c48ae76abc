/*
 * Applies the driver-list outcome posted by DeviceNumberResponseListener on the main looper. Code
 * 1 rebinds the spinner to the page's deviceNumbers, enables it and reveals the fetch button. Code
 * -1 shows the server message held in listResponse. Both codes close the progress dialog; other
 * codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class DeviceNumberHandler extends Handler
{
  final SelectDeviceNumberView page;

  DeviceNumberHandler(SelectDeviceNumberView paramSelectDeviceNumberView, Looper paramLooper)
  {
    super(paramLooper);
    this.page = paramSelectDeviceNumberView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      break;
    case 1:
      this.page.dismissProgress();
      // The spinner stays disabled from construction until this point, so no selection can be made
      // before the list arrives.
      this.page.deviceSpinner.setEnabled(true);
      this.page.setSpinnerItems(this.page.deviceNumbers);
      this.page.fetchButton.setVisibility(View.VISIBLE);
      break;
    case -1:
      this.page.dismissProgress();
      this.page.showSimpleAlert(this.page.listResponse.getMessage(), null);
    }
  }
}
