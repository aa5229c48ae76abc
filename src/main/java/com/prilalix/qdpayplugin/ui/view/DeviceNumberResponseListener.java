/*
 * Handles the driver list reply for SelectDeviceNumberView. It stores the reply on the page, keeps
 * only items whose extra info is "android", and adds a two-character type for each to the page's
 * deviceNumbers. It also inserts a driver_type row unless an identical row for the current app
 * version already exists. The list is then passed through the dedup and sort helpers, and message
 * 1 is posted to the page handler; any other result code posts -1. The handler does the view work,
 * so this listener touches no widgets.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.ContentValues;
import android.database.Cursor;

import com.prilalix.net.ResponseListener;
import com.prilalix.net.Response;
import com.prilalix.qdpayplugin.driverlist.DriverItem;
import com.prilalix.qdpayplugin.driverlist.DriverListResult;
import com.prilalix.qdpayplugin.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

class DeviceNumberResponseListener
  implements ResponseListener
{
  final SelectDeviceNumberView page;

  DeviceNumberResponseListener(SelectDeviceNumberView paramSelectDeviceNumberView)
  {
    this.page = paramSelectDeviceNumberView;
  }

  // Doubles single quotes so a value can be embedded in an SQL string literal
  private static String sqlEscape(String paramString)
  {
    return paramString == null ? null : paramString.replace("'", "''");
  }

  @Override
  public void onResponse(Response paramResponse)
  {
    this.page.listResponse = ((DriverListResult)paramResponse.getResult());
    // The result code is compared as a string, so a null code goes to the -1 path.
    if ("1".equals(this.page.listResponse.getResultCode()))
    {
      List localList1 = this.page.listResponse.getDriverList();
      this.page.deviceNumbers = new ArrayList();
      for (DriverItem localDriverItem : (List<DriverItem>)localList1)
      {
        // equalsIgnoreCase lets "Android" and "ANDROID" pass as well, and getExtraInfo must not be
        // null here.
        if (!localDriverItem.getExtraInfo().equalsIgnoreCase("android"))
          continue;
        // Only the first two characters of the type are kept, e.g. "ab123" becomes "ab". A type
        // shorter than two characters throws StringIndexOutOfBoundsException.
        String str = localDriverItem.getType().substring(0, 2);

        this.page.deviceNumbers.add(str);
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("type", str);
        localContentValues.put("name", localDriverItem.getName());
        localContentValues.put("os", localDriverItem.getExtraInfo());
        localContentValues.put("drivertype", localDriverItem.getDriverType());
        localContentValues.put("driverversion", localDriverItem.getDriverVersion());
        localContentValues.put("driver", localDriverItem.getDriver());
        localContentValues.put("app_version", this.page.getApp().getAppVersion());
        localContentValues.put("eqstyle", localDriverItem.getEqStyle());

        // The lookup matches all seven columns, including the app version, so each app version
        // keeps its own copy of a driver row. Every value goes through sqlEscape to keep quotes
        // from breaking the literal.
        Cursor localCursor = this.page.dbHelper.query("driver_type", "*", "app_version ='" + sqlEscape(this.page.getApp().getAppVersion()) + "' and " + "type" + " = '" + sqlEscape(str) + "' and " + "name" + " = '" + sqlEscape(localDriverItem.getName()) + "' and " + "os" + " = '" + sqlEscape(localDriverItem.getExtraInfo()) + "' and " + "drivertype" + " = '" + sqlEscape(localDriverItem.getDriverType()) + "'" + " and " + "driverversion" + " = '" + sqlEscape(localDriverItem.getDriverVersion()) + "'" + " and " + "driver" + " = '" + sqlEscape(localDriverItem.getDriver()) + "'");
        // A cursor with at least one row means the driver is already stored, so the cursor is only
        // closed.
        if ((localCursor != null) && (localCursor.moveToNext()))
        {
          localCursor.close();
        }
        else
        {
          // The insert happens even when the query returned null; the continue then skips close
          // because there is no cursor.
          this.page.dbHelper.insert("driver_type", localContentValues);
          if (localCursor == null)
            continue;
          localCursor.close();
        }
      }
      // Several drivers can share a two-character prefix, so the list is deduplicated before
      // sorting and binding.
      this.page.deviceNumbers = PayUtils.dedupList(this.page.deviceNumbers);
      this.page.deviceNumbers = PayUtils.sortDescending(this.page.deviceNumbers);
      this.page.handler.sendEmptyMessage(1);
      return;
    }
    // No list is built on failure, so deviceNumbers keeps its previous contents.
    this.page.handler.sendEmptyMessage(-1);
  }
}
