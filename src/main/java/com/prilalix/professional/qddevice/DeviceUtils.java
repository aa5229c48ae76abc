/*
 * Static helpers for device facts and location payloads: the current cell ID, the device ID, the
 * model and OS release, a JSON location string, and escaping of characters at or above 0xff into
 * backslash-u form. Failures are caught inside the helpers and turned into fallback values (0,
 * empty strings, a hand-built string or null) instead of being thrown.
 */
package com.prilalix.professional.qddevice;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * Returns the GSM cell ID or the CDMA base station ID. It returns -2 when the location is of
     * neither type, including a null location, and 0 when any exception is thrown, such as a
     * SecurityException without location permission.
     */
    public static int getCellId(Context context) {
        int cellid = 0;
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE.
            TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
            CellLocation celllocation = telephonymanager.getCellLocation();
            if (celllocation instanceof GsmCellLocation)
                cellid = ((GsmCellLocation) celllocation).getCid();
            else if (celllocation instanceof CdmaCellLocation)
                cellid = ((CdmaCellLocation) celllocation).getBaseStationId();
            else
                cellid = -2;
        } catch (Exception exception) {
            exception.printStackTrace();
            cellid = 0;
        }
        return cellid;
    }

    /**
     * Returns "" if the telephony lookup throws; otherwise the manager's result is returned
     * unchanged.
     */
    public static String getDeviceId(Activity activity) {
        String s;
        s = "";
        TelephonyManager telephonymanager = (TelephonyManager) activity.getSystemService("phone");
        try {
            s = telephonymanager.getDeviceId();
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    public static String nullToEmpty(String s) {
        if (s == null)
            s = "";
        return s;
    }

    /**
     * Builds a JSON object with the keys latitude, longitude, altitude, cellID, radius and code,
     * where code carries locaMark and a null cellID is stored as "".
     */
    public static String buildLocationJson(String latitude, String longitude, String altitude, String cellID, String radius, String locaMark) {
        JSONObject jsonobject;
        jsonobject = new JSONObject();
        try {
            jsonobject.put("latitude", latitude);
            jsonobject.put("longitude", longitude);
            jsonobject.put("altitude", altitude);
            if (cellID != null) {
                jsonobject.put("cellID", cellID);
            } else {
                jsonobject.put("cellID", "");
            }
            jsonobject.put("radius", radius);
            jsonobject.put("code", locaMark);
            return jsonobject.toString();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            // The fallback string is assembled by hand, writes keys and values without quotes, and
            // leaves out the code field.
            if (cellID == null) {
                cellID = "";
            }
            return (new StringBuilder("{latitude:")).append(latitude).append(",longitude:").append(longitude).append(",altitude:").append(altitude).append(",cellID:").append(cellID).append(",radius:").append(radius).append("}").toString();
        }
    }

    /**
     * Returns a two-element array: index 0 is Build.MODEL and index 1 is Build.VERSION.RELEASE,
     * each left as "" if reading it throws.
     */
    public static String[] getDeviceModelAndVersion() {
        String[] devices = new String[2];
        String deviceNames = "";
        String deviceVersion = "";
        try {
            deviceNames = Build.MODEL;
        } catch (Exception e) {
        }
        try {
            deviceVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        devices[0] = deviceNames;
        devices[1] = deviceVersion;

        return devices;
    }


    /**
     * Copies characters below 0xff unchanged and writes every other one as a backslash-u escape. A
     * null input throws inside the try, so the method returns null.
     */
    public static String escapeUnicode(String str) {
        try {
            StringBuffer retStr = new StringBuffer("");
            for (char chars : str.toCharArray()) {
                if (chars >= 0xff) {
                    // pad to four hex digits so the escape stays a valid \\uXXXX sequence
                    String hex = Integer.toHexString(chars);
                    retStr.append("\\u" + "0000".substring(hex.length()) + hex);
                } else {
                    retStr.append(chars);
                }
            }
            return retStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
