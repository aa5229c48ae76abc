/*
 * Dialog button handler that reports an error result holding {"step":2} to the shared common
 * object's stored callback id. It also stores that result in common.result before sending it.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;

import com.renvovia.api.PluginResult;

import org.json.JSONException;
import org.json.JSONObject;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final QDCommon common;

    CancelClickListener(QDCommon common)
    {
        this.common = common;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("step", 2);
        }
        catch(JSONException e) { }
        common.result = new PluginResult(PluginResult.Status.ERROR, jsonObj);
        common.error(common.result, common.callbackId);
    }
}
