/*
 * Broadcast receiver that logs each received action. On a media-mounted broadcast it asks the
 * device's context to run the JavaScript function named by device.listenerName with no arguments,
 * so a listenerName of "onMount" sends "onMount()". Unmount and eject broadcasts trigger no call.
 */
package com.prilalix.professional.qddevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilalix.professional.tools.Constants;

class MediaMountReceiver extends BroadcastReceiver
{

    final QDDevice device;

    MediaMountReceiver(QDDevice device) {
        super();
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Constants.logInfo("receive broadcast " + action);
        if("android.intent.action.MEDIA_MOUNTED".equals(action))
        {
            device.ctx.sendJavascript((new StringBuilder()).append(device.listenerName).append("()").toString());
            Constants.logInfo((new StringBuilder()).append("listenerMehod ").append(device.listenerName).toString());
        } else
        if(!"android.intent.action.MEDIA_UNMOUNTED".equals(action)
                && "android.intent.action.MEDIA_EJECT".equals(action))
            ;
    }
}
