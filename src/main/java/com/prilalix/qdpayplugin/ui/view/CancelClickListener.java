/*
 * Forwards a back-button click to SelectDeviceNumberView.cancelPending, which reports device
 * number "0" with two empty strings to the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class CancelClickListener
  implements View.OnClickListener
{
  final SelectDeviceNumberView page;

  CancelClickListener(SelectDeviceNumberView paramSelectDeviceNumberView)
  {
    this.page = paramSelectDeviceNumberView;
  }

  @Override
  public void onClick(View paramView)
  {
    this.page.cancelPending();
  }
}
