/*
 * Handles only messages with what = 1 carrying a string body. A null body, an empty body or one
 * containing "ERROR" shows the common object's retry dialog. Any other body is sent as a success
 * {"step":2,"url":body} to the stored callback.
 */
package com.prilalix.professional.qddevice;

import android.os.Handler;
import android.os.Message;

import com.renvovia.api.PluginResult;

import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler
{

    final QDCommon common;

    ResultHandler(QDCommon common) {
        super();
        this.common = common;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(1 != msg.what)
            return;
        String result = (String)msg.obj;
        JSONObject jsonObj = new JSONObject();
        if(result == null || "".equals(result))
        {
            common.showRetryDialog();
        } else
        if(result.indexOf("ERROR") == -1)
        {
            try
            {
                jsonObj.put("step", 2);
                jsonObj.put("url", result);
            }
            catch(JSONException e) { }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObj);
            common.success(pluginResult, common.callbackId);
        } else
        {
            common.showRetryDialog();
        }
    }
}
