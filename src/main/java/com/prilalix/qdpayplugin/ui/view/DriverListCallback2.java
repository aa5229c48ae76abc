/*
 * Handles the driver-list reply for ElfNumberInputView and stores the result on the view. On
 * result code "1", it writes each Android driver entry into the driver_type table and then sends
 * code 3 to the view's handler, which repeats the lookup for the entered number. Any other result
 * code sends code 4, which shows the server's message.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.ContentValues;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.driverlist.DriverItem;
import com.prilalix.qdpayplugin.driverlist.DriverListResult;
import com.prilalix.qdpayplugin.util.PayUtils;

import java.util.List;

class DriverListCallback2 implements ResponseListener {
  final ElfNumberInputView owner;

  DriverListCallback2(ElfNumberInputView view) {
    this.owner = view;
  }

  @Override
  public void onResponse(Response response) {
    owner.result = (DriverListResult) response.getResult();
    if ("1".equals(owner.result.getResultCode())) {
      List<DriverItem> list = owner.result.getDriverList();
      PayUtils.log("adxList:: " + list);
      for (DriverItem bean : list) {
        ContentValues values = new ContentValues();
        // Only entries whose extra info equals "android", in any letter case, are stored. The type
        // column keeps just the first two characters of the entry's type.
        if (bean.getExtraInfo().equalsIgnoreCase("android")) { // 判断其它操作系统不记入数据库
          values.put("type", bean.getType().substring(0, 2));
          values.put("name", bean.getName());
          values.put("os", bean.getExtraInfo());
          values.put("drivertype", bean.getDriverType());
          values.put("driverversion", bean.getDriverVersion());
          values.put("driver", bean.getDriver());
          values.put("app_version", owner.getApp().getAppVersion());
          values.put("eqstyle", bean.getEqStyle());
          owner.dbAdapter.insert("driver_type", values);
        }
      }
      owner.handler.sendEmptyMessage(3);
    } else {
      owner.handler.sendEmptyMessage(4);
    }
  }
}
