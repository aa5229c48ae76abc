/*
 * Stops the QDDrveSo driver thread once the status -21 alert from DeviceStatusHandler is done,
 * reaching the activity through the handler's device view.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.listener.DoneCallback;

class StopAdxCallback
  implements DoneCallback
{
  final DeviceStatusHandler handler;

  StopAdxCallback(DeviceStatusHandler paramDeviceStatusHandler)
  {
    this.handler = paramDeviceStatusHandler;
  }

  @Override
  public void onDone()
  {
    QDDrveSo.getInstance(this.handler.deviceView.activity3).stopAdxThread();
  }
}
