/*
 * Dispatches messages for a QDRecordVideo on the handler's thread. Code 21 shows the progress
 * dialog, and 20 dismisses it and reports success with the message object as picurl. Code -20
 * dismisses it and offers a retry dialog, and any other code dismisses it and reports an error
 * with returnCode -1. Results go back through the recording's success or error with its
 * callbackId.
 */
package com.prilalix.professional.qddevice;

import android.os.Handler;
import android.os.Message;

import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;

import org.json.JSONException;
import org.json.JSONObject;

class RecordVideoHandler extends Handler {
    final QDRecordVideo video;

    RecordVideoHandler(QDRecordVideo recordvideo) {
        this.video = recordvideo;
    }

    @Override
    public void handleMessage(Message message)
    {
            // One JSON object serves every branch and is filled only in the branch taken.
            JSONObject jsonobject = new JSONObject();
            switch(message.what)
            {
            default:
                video.dismissProgressDialog();
                try
                {
                    jsonobject.put("returnCode", -1);
                    jsonobject.put("returnDes", "\u5F55\u50CF\u5931\u8D25");
                }
                catch(JSONException _ex) { }
                PluginResult errorResult = new PluginResult(Status.ERROR, jsonobject);
                video.error(errorResult, video.callbackId);
                return;

            case 21:
                video.showProgressDialog(video.ctx);
                return;

            case 20:
                video.dismissProgressDialog();
                // message.obj must be a String or the cast throws ClassCastException. A null obj
                // leaves picurl out, since JSONObject.put with a null value removes the key.
                String s = (String)message.obj;
                try
                {
                    jsonobject.put("returnCode", 1);
                    jsonobject.put("picurl", s);
                }
                catch(JSONException _ex) { }
                PluginResult okResult = new PluginResult(Status.OK, jsonobject);
                video.success(okResult, video.callbackId);
                return;

            case -20:
                video.dismissProgressDialog();
                // Only this case breaks instead of returning, so it alone reaches the retry dialog
                // after the switch.
                break;
        }
        // -20: upload failed, offer retry
        video.showRetryDialog();
    }
}
