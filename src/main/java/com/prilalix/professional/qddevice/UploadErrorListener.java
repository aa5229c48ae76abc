/*
 * A dialog button listener that closes out a failed video upload by reporting an ERROR result to
 * the recording's callbackId, with returnCode -1 and a fixed returnDes message.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;

import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;

import org.json.JSONException;
import org.json.JSONObject;

class UploadErrorListener implements android.content.DialogInterface.OnClickListener {

    final QDRecordVideo video;

    UploadErrorListener(QDRecordVideo qd_recordvideo) {
        video = qd_recordvideo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("returnCode", -1);
            jsonobject.put("returnDes", "\u4E0A\u4F20\u5931\u8D25");
        } catch (JSONException jsonexception) {
        }
        // The result is stored in pendingResult before it is sent, so it stays readable on the
        // QDRecordVideo after this click.
        video.pendingResult = new PluginResult(
                Status.ERROR, jsonobject);
        video.error(
                video.pendingResult, video.callbackId);
    }
}
