/*
 * Forwards a fetch-button click to SelectDeviceNumberView.chooseDeviceNumber, which clears the
 * stored device number and pushes a DeviceNumberView page.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class DeviceNumberClickListener
  implements View.OnClickListener
{
  final SelectDeviceNumberView page;

  DeviceNumberClickListener(SelectDeviceNumberView paramSelectDeviceNumberView)
  {
    this.page = paramSelectDeviceNumberView;
  }

  @Override
  public void onClick(View paramView)
  {
    this.page.chooseDeviceNumber();
  }
}
