/*
 * Copies the server's driver list into the local driver_type table, then signals the swipe view's
 * handler: 34 after a list with code "1" is processed, 35 for any other code. Only items whose
 * extra info is "android" are kept, and a row is inserted only when no existing row matches it.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.ContentValues;
import android.database.Cursor;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;
import com.prilalix.qdpayplugin.driverlist.DriverItem;
import com.prilalix.qdpayplugin.driverlist.DriverListResult;
import com.prilalix.qdpayplugin.util.PayUtils;

import java.util.Iterator;
import java.util.List;

class DriverListCallback implements ResponseListener {
    final SwipeView owner;

    DriverListCallback(SwipeView swipeView) {
        owner = swipeView;
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escape(String value) {
        // A null value stays null and is concatenated into the query as the text null. Example:
        // a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onResponse(Response response) {
        // The result is stored on the swipe view before the code is checked, so the view holds it
        // whether or not the code is "1".
        owner.resultBean = (DriverListResult) response.getResult();
        if ("1".equals(owner.resultBean.getCode())) {
            List list = owner.resultBean.getDriverList();
            PayUtils.log("adxList:: " + list);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                DriverItem driverItem = (DriverItem) iterator.next();
                ContentValues values = new ContentValues();
                if (driverItem.getExtraInfo().equalsIgnoreCase("android")) {
                    // Only the first two characters of the type are stored and matched, so ABCD is
                    // saved as AB; a type shorter than two characters makes substring throw.
                    values.put("type", driverItem.getType().substring(0, 2));
                    values.put("name", driverItem.getName());
                    values.put("os", driverItem.getExtraInfo());
                    values.put("drivertype", driverItem.getDriverType());
                    values.put("driverversion", driverItem.getDriverVersion());
                    values.put("driver", driverItem.getDriver());
                    values.put("app_version", owner.getApp().getAppVersion());
                    values.put("eqstyle", driverItem.getEqStyle());
                    // The match covers every stored column except eqstyle, so an item that differs
                    // only in eqstyle counts as already present and is skipped.
                    Cursor cursor = owner.database.query("driver_type", "*", "app_version =" + "'" + escape(owner.getApp().getAppVersion()) + "' and type = '" + escape(driverItem.getType().substring(0, 2)) + "' and name = '" + escape(driverItem.getName()) + "' and os = '" + escape(driverItem.getExtraInfo()) + "' and drivertype = '" + escape(driverItem.getDriverType()) + "' and driverversion = '" + escape(driverItem.getDriverVersion()) + "' and driver = '" + escape(driverItem.getDriver()) + "'");
                    if (cursor != null && cursor.moveToNext()) {
                        cursor.close();
                    } else {
                        owner.database.insert("driver_type", values);
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            owner.handler.sendEmptyMessage(34);
        } else {
            owner.handler.sendEmptyMessage(35);
        }
    }
}
