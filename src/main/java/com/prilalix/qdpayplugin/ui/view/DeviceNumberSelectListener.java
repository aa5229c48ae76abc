/*
 * Looks up the chosen device number's driver type and eq style in the local driver table through
 * PayUtils. The type is stored on the page for chooseDeviceNumber, and the style is stored on the
 * app.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.prilalix.qdpayplugin.util.PayUtils;

class DeviceNumberSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final SelectDeviceNumberView page;

  DeviceNumberSelectListener(SelectDeviceNumberView paramSelectDeviceNumberView)
  {
    this.page = paramSelectDeviceNumberView;
  }

  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position indexes deviceNumbers directly, so this list must be the same one last passed
    // to setSpinnerItems for the positions to line up.
    String str = (String)this.page.deviceNumbers.get(paramInt);
    PayUtils.logDeviceStyle("spinner_str:" + String.valueOf(this.page.deviceNumbers.get(paramInt)));
    this.page.deviceType = PayUtils.resolveDriverType(str, this.page.dbHelper);
    int i = PayUtils.resolveEqStyle(str, this.page.dbHelper);
    this.page.getApp().setEqstyle(i);
  }

  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
