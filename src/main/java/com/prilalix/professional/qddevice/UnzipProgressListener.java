/*
 * Follows the unzip of the downloaded archive and reports to the page through the helper's
 * listenerCallback. It sends stage 3 with a percentage while extracting, then 3 at 100 and 1 at
 * 100 when done. Both finish and error wake threads waiting on the DownloadThread's lock, but only
 * the error path first writes an ERROR PluginResult to the shared results[0].
 */
package com.prilalix.professional.qddevice;

import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;
import com.prilalix.professional.download.TaskCallback;
import com.prilalix.professional.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class UnzipProgressListener implements TaskCallback {

    final DownloadProgressListener parent;
    /**
     * The total byte count from DownloadProgressListener.onTotalBytes, used as the 100 percent
     * mark.
     */
    final long totalSize;

    UnzipProgressListener(DownloadProgressListener downloadprogresslistener, long l) {
        parent = downloadprogresslistener;
        totalSize = l;
    }

    @Override
    public void onFinish()
    {
            Constants.logDebug("UnZipFinish!");
            parent.thread.helper.ctx.sendJavascript((new StringBuilder(String.valueOf(parent.thread.helper.listenerCallback))).append("(3,100);").toString());
            // Stage 1 at 100 is sent only after stage 3 reaches 100, as the last signal once both
            // phases are done.
            parent.thread.helper.ctx.sendJavascript((new StringBuilder(String.valueOf(parent.thread.helper.listenerCallback))).append("(1,100);").toString());
            // Wakes waiters without writing results[0], so it keeps whatever value it held before.
            synchronized(parent.thread.lock)
            {
                parent.thread.lock.notifyAll();
            }
    }

    @Override
    public void onError(int i, String s)
    {
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("errorCode", i);
                jsonobject.put("errorDes", s);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            // Stored before notifyAll so the woken waiter can read it.
            parent.thread.results[0] = new PluginResult(Status.ERROR, jsonobject);
            synchronized (parent.thread.lock)
            {
                parent.thread.lock.notifyAll();
            }
    }

    @Override
    public void onTotalBytes(long addnum)
    {
            int i = 0;
            Constants.logDebug((new StringBuilder("UnZipStart:  size:")).append(totalSize).append(" num:").append(addnum).toString());
            try
            {
                // Example: addnum 512 of totalSize 2048 gives 512*100/2048 = 25. Multiplying in
                // long before dividing keeps the precision. A totalSize of 0 throws
                // ArithmeticException, which is caught, and the percentage stays 0.
                i = (int)((addnum * 100L) / totalSize);
            }
            catch (Exception exception) { }
            Constants.logDebug((new StringBuilder("thissize:")).append(i).toString());
            parent.thread.helper.ctx.sendJavascript((new StringBuilder(String.valueOf(parent.thread.helper.listenerCallback))).append("(3,").append(i).append(");").toString());
    }



}
