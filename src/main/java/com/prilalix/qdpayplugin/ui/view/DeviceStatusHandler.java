/*
 * Drives the device-number page from status codes posted on the main looper. Each what value maps
 * to a change of the card reader status view, the progress dialog, the device number text and
 * submit button, or a call into the QDDrveSo singleton. Codes 2 and 4 choose the status flag from
 * the driver's first-brush and receive-data state, then restart the driver thread or request the
 * number. Codes 13 and 14 act only while a DeviceNumberView is on top of the page stack, and 36
 * carries the device number string in obj. Unknown codes are ignored.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.qdpayplugin.receiver.PhoneStatReceiver;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.StringRes;

class DeviceStatusHandler extends Handler
{
  final DeviceNumberView deviceView;

  DeviceStatusHandler(DeviceNumberView paramDeviceNumberView, Looper paramLooper)
  {
    super(paramLooper);
    this.deviceView = paramDeviceNumberView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    PayDialogHelper localPayDialogHelper;
    switch (paramMessage.what)
    {
    // The driver thread is stopped only when the alert finishes, through StopAdxCallback.
    case -21:
      this.deviceView.dismissProgress();
      this.deviceView.showSimpleAlert("无法对应驱动", new StopAdxCallback(this));
      break;

    // Unlike -21, this code stops the driver thread immediately, without waiting for the user.
    case -5:
      this.deviceView.dismissProgress();
      PayUtils.logTagged(DeviceNumberView.TAG, "双向设备用单向驱动!");
      QDDrveSo.getInstance(deviceView.activity3).stopAdxThread();
      this.deviceView.cardReaderView.showResultStatus(false, -5);
      break;

    case -1:
      this.deviceView.dismissProgress();
      this.deviceView.cardReaderView.showResultStatus(false, 0);
      break;

    // Clearing the number and hiding submit means a number read earlier cannot be submitted once
    // status drops back to 0.
    case 0:
      PayUtils.logTagged(DeviceNumberView.TAG, "请插入设备");
      this.deviceView.cardReaderView.showResultStatus(false, 0);
      this.deviceView.deviceNumberText.setText("");
      this.deviceView.submitButton.setVisibility(View.GONE);
      break;

    case 1:
      PayUtils.logTagged(DeviceNumberView.TAG, "正在检测设备...");
      this.deviceView.cardReaderView.showResultStatus(false, 1);
      break;

    case 2:
      PayUtils.logDeviceStyle("小精灵检测正常请匀速刷卡");
      // The flag is false only when it is not the first brush and data is being received. For
      // example, isFirstBrush false and isOnReceiveData true give showResultStatus(false, 2);
      // every other combination gives true.
      if (QDDrveSo.getInstance(deviceView.activity3).isFirstBrush())
      {
        deviceView.cardReaderView.showResultStatus(true, 2);
      }
      else if (QDDrveSo.getInstance(deviceView.activity3).isOnReceiveData())
      {
        deviceView.cardReaderView.showResultStatus(false, 2);
      }
      else
      {
        deviceView.cardReaderView.showResultStatus(true, 2);
      }
      // With adxType 1 the device number is requested directly and the swipe thread is not
      // started; any other type restarts the swipe thread.
      if (this.deviceView.adxType == 1)
      {
        this.deviceView.cardReaderView.showResultStatus(true, 6);
        QDDrveSo.getInstance(deviceView.activity3).getDeviceNumber();
        break;
      }
      QDDrveSo.getInstance(deviceView.activity3).startAdxThread();
      break;

    case 3:
      this.deviceView.dismissProgress();
      // Status 3 closes progress and asks the driver for its current status, whose answer arrives
      // as a later message.
      QDDrveSo.getInstance(deviceView.activity3).getAdxStatus();
      break;

    case 4:
      if (QDDrveSo.getInstance(deviceView.activity3).isFirstBrush())
      {
        deviceView.cardReaderView.showResultStatus(true, 4);
      }
      else if (QDDrveSo.getInstance(deviceView.activity3).isOnReceiveData())
      {
        deviceView.cardReaderView.showResultStatus(false, 4);
      }
      else
      {
        deviceView.cardReaderView.showResultStatus(true, 4);
      }
      QDDrveSo.getInstance(deviceView.activity3).startAdxThread();
      break;

    case 13:
      this.deviceView.dismissProgress();
      // peek gives the top page, so the alert and status change are skipped when another page has
      // been pushed over the reader page.
      localPayDialogHelper = this.deviceView.callback.getPageStack().peek();
      PayUtils.logDeviceStyle("当前界面："+localPayDialogHelper);
      if ((localPayDialogHelper instanceof DeviceNumberView))
      {
        // While PhoneStatReceiver reports ringing, the dialog is suppressed, but status 13 is
        // still shown.
        if (!PhoneStatReceiver.ringing)
        {
          this.deviceView.showOkDialog(this.deviceView.activity3.getResources().getString(StringRes.getStringId(this.deviceView.packageName, "qd_elfmsg7")), this.deviceView.activity3.getResources().getString(StringRes.getStringId(this.deviceView.packageName, "qd_elfmsg8")), null);
        }
        this.deviceView.cardReaderView.showResultStatus(false, 13);
      }
      break;

    case 14:
      localPayDialogHelper = this.deviceView.callback.getPageStack().peek();
      PayUtils.logDeviceStyle("当前界面22："+localPayDialogHelper);
      if ((localPayDialogHelper instanceof DeviceNumberView))
        this.deviceView.showWaiting(this.deviceView.activity3, "提示", "正在获取数据，请稍候");
      break;

    case 36:
      this.deviceView.dismissProgress();
      // obj must be a String for this code; an empty string leaves the text, status and submit
      // button unchanged.
      String str = (String)paramMessage.obj;
      if (!"".equals(str))
      {
        this.deviceView.cardReaderView.showResultStatus(true, 6);
        this.deviceView.deviceNumberText.setText(str);
        this.deviceView.submitButton.setVisibility(View.VISIBLE);
      }
      break;

    default:
      break;
    }
  }
}
