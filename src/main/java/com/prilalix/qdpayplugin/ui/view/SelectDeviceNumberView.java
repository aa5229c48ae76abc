/*
 * Lets the user pick a device number from the server's driver list. The constructor builds a
 * disabled spinner and a hidden fetch button, then requestDeviceNumber shows a waiting dialog and
 * sends a DriverListRequest. DeviceNumberResponseListener fills deviceNumbers and the driver_type
 * table, and DeviceNumberHandler rebinds the spinner and reveals the button.
 * DeviceNumberSelectListener sets deviceType from each choice, and chooseDeviceNumber passes it to
 * a new DeviceNumberView. Timeouts and connection errors close the progress dialog and show the
 * message.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.prilalix.net.ErrorInfo;
import com.prilalix.net.HttpClient2;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.db.DbAdapter;
import com.prilalix.qdpayplugin.driverlist.DriverListRequest;
import com.prilalix.qdpayplugin.driverlist.DriverListResult;
import com.prilalix.qdpayplugin.ui.NavigationController;
import com.prilalix.qdpayplugin.ui.PayDialogHelper;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.resource.IdRes;
import com.prilalix.qdpayplugin.util.resource.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceNumberView extends PayDialogHelper
{
  /**
   * Shared with the response and select listeners for driver_type inserts and lookups.
   */
  DbAdapter dbHelper;
  /**
   * Read by DeviceNumberHandler to show the server message on failure.
   */
  DriverListResult listResponse;
  /**
   * Replaced by the response listener and bound again by the handler; spinner positions index into
   * it.
   */
  List deviceNumbers;
  Spinner deviceSpinner;
  Button fetchButton;
  /**
   * Stays 0 until a spinner selection resolves a driver type.
   */
  int deviceType = 0;

  /**
   * Runs on the main looper so that spinner and button updates from the response listener happen
   * on the UI thread.
   */
  public Handler handler = new DeviceNumberHandler(this, Looper.getMainLooper());

  public SelectDeviceNumberView(QDPayPluginActivity paramQDPayPluginActivity, NavigationController paramNavigationController)
  {
    super(paramQDPayPluginActivity, paramNavigationController);
    this.activity = paramQDPayPluginActivity;
    this.controller = paramNavigationController;
    this.dbHelper = paramQDPayPluginActivity.getDbAdapter();
    View localView = LayoutInflater.from(paramQDPayPluginActivity).inflate(LayoutRes.getLayoutId(this.packageName, "payplugin_select_device_number"), null);
    this.deviceSpinner = ((Spinner)localView.findViewById(IdRes.findId(this.packageName, "payplugin_select_device_number_spinner1")));
    this.fetchButton = ((Button)localView.findViewById(IdRes.findId(this.packageName, "payplugin_select_device_number_button1")));
    this.fetchButton.setVisibility(View.GONE);
    this.fetchButton.setOnClickListener(new DeviceNumberClickListener(this));
    this.deviceSpinner.setEnabled(false);
    this.deviceSpinner.setOnItemSelectedListener(new DeviceNumberSelectListener(this));
    this.deviceNumbers = new ArrayList();
    // An empty adapter is bound first so the spinner has an adapter before the reply arrives.
    setSpinnerItems(this.deviceNumbers);
    setView(localView);
    // The request is sent from the constructor, so each new page fetches the list again.
    requestDeviceNumber();
  }

  private void requestDeviceNumber()
  {
    showWaiting(this.activity, "提示", "正在获取编号，请稍候");
    String str = QDPayPluginApp.app.getAppSign();
    DriverListRequest localDriverListRequest = new DriverListRequest(this.activity, this, str);
    HttpClient2.getInstance().send(localDriverListRequest, new DeviceNumberResponseListener(this));
  }

  @Override
  public void onTimeout(ErrorInfo paramErrorInfo, String paramString)
  {
    dismissProgress();
    showSimpleAlert(paramString, null);
  }

  public void setSpinnerItems(List paramList)
  {
    // A new adapter is built on each call, so the spinner only shows a replaced deviceNumbers list
    // after this is called again.
    ArrayAdapter localArrayAdapter = new ArrayAdapter(this.activity, 17367048, paramList);
    localArrayAdapter.setDropDownViewResource(17367049);
    this.deviceSpinner.setAdapter(localArrayAdapter);
  }

  @Override
  public void cancelPending()
  {
    this.activity.sendDeviceNumber("0", "", "");
  }

  @Override
  public void onConnError(ErrorInfo paramErrorInfo, String paramString)
  {
    dismissProgress();
    showSimpleAlert(paramString, null);
  }

  public void chooseDeviceNumber()
  {
    // Clears any earlier number before the reader page starts reading a new one.
    this.activity.setDeviceNumber("");
    PayUtils.logDeviceStyle("Constants.adxTypeId:" + PayUtils.matchedVersion);
    DeviceNumberView localDeviceNumberView = new DeviceNumberView(this.activity, this.controller, this.deviceType);
    this.controller.pushPage(localDeviceNumberView);
  }

  @Override
  public void onShow()
  {
    PayUtils.logDeviceStyle("QDPluginEqdeviceNoView--onShow");
    this.controller.getBackButton().setVisibility(View.VISIBLE);
    // The back button listener is set again on each show, so returning to this page restores the
    // cancel action.
    this.controller.getBackButton().setOnClickListener(new CancelClickListener(this));
    super.onShow();
  }
}
