/*
 * Background teardown of the driver object, which acts only while the static QDDrveSo instance is
 * set. It unregisters the broadcast receiver, stops and releases the active driver, and releases
 * qdadx. Last, it releases the start semaphore and clears the instance.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.util.PayUtils;

class DriverCleanupThread extends Thread {
  final QDDrveSo driverSo;

  DriverCleanupThread(QDDrveSo driverSo) {
    this.driverSo = driverSo;
  }

  @Override
  public void run() {
    if (QDDrveSo.instance != null) {
      if (driverSo.mainActivity != null) {
        // Any throwable from unregistering, such as for a receiver that was never registered, is
        // swallowed so the rest of the teardown still runs.
        try {
          driverSo.mainActivity.unregisterReceiver(driverSo.currentBroadcastReceiver);
        } catch (Throwable exception) {
        }
      }
      // An index of -1 means no driver is active. Resetting it here keeps a later cleanup from
      // stopping the same driver again.
      if (driverSo.currentDriverIndex >= 0) {
        driverSo.adxDriverList[driverSo.currentDriverIndex].stop();
        driverSo.adxDriverList[driverSo.currentDriverIndex].release();
        driverSo.currentDriverIndex = -1;
      }
      if (driverSo.qdadx != null) {
        driverSo.qdadx.release();
        driverSo.qdadx = null;
      }
      PayUtils.logDeviceStyle(">>22");
      driverSo.adxStartSemaphore.release();
      QDDrveSo.instance = null;
    }
  }

}
