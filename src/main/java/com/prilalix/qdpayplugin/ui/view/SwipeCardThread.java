/*
 * Runs one card swipe on a background thread. It clears the driver's receive-data flag and, only
 * if a permit of adxStartSemaphore is free, calls the swipe routine for the current driver type,
 * then releases the permit. After the swipe, a handset plug state other than 1 sets device status
 * -1. An exception releases the permit and sets handle listener code 3.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.util.PayUtils;

class SwipeCardThread extends Thread
{
  final QDDrveSo driver;

  SwipeCardThread(QDDrveSo paramQDDrveSo)
  {
    this.driver = paramQDDrveSo;
  }

  @Override
  public void run()
  {
    try
    {
      this.driver.setOnReceiveData(false);
      // tryAcquire does not block, so a thread started while another swipe holds the permit ends
      // without swiping.
      if (this.driver.adxStartSemaphore.tryAcquire())
      {
        PayUtils.logTagged(QDDrveSo.TAG, "adxTypeId--当前驱动类型:" + PayUtils.matchedVersion);
        // currentAdxType 0 uses oSwipeCard, and any other value uses tSwipeCard.
        if (this.driver.currentAdxType == 0)
        {
          this.driver.oSwipeCard();
        }
        else
        {
          this.driver.tSwipeCard();
        }
        PayUtils.logDeviceStyle("刷卡结束");
        if (this.driver.handsetPlugState != 1)
          this.driver.setCurrentDeviceStatus(-1);
        PayUtils.logTagged(QDDrveSo.TAG, "adxStartSemaphore");
        this.driver.adxStartSemaphore.release();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Only code after tryAcquire succeeded can throw, so the permit is held here.
      this.driver.adxStartSemaphore.release();
      // Code 3 is set after the release, so whatever it triggers can start a new swipe.
      this.driver.setHandleListener(3);
    }
  }
}
