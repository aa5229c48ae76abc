package com.prilalix.professional.qddevice;

import com.renvovia.api.PluginResult;
import com.renvovia.api.PluginResult.Status;
import com.prilalix.professional.download.DownloadCallback;
import com.prilalix.professional.download.ZipExtractor;
import com.prilalix.professional.tools.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadProgressListener implements DownloadCallback {

    final DownloadThread thread;

    DownloadProgressListener(DownloadThread downloadthread) {
        thread = downloadthread;
    }

    @Override
    public void onProgress(int addnum)
    {
        Constants.logDebug((new StringBuilder("progess:")).append(addnum).toString());
        // With listenerCallback "cb" and addnum 40, this runs "cb(2,40);". Stage 2 is the download
        // phase, and onTotalBytes closes it with (2,100).
        thread.helper.ctx.sendJavascript((new StringBuilder(String.valueOf(thread.helper.listenerCallback))).append("(2,").append(addnum).append(");").toString());
    }

    @Override
    public void onError(int i, String s)
    {
            Constants.logDebug((new StringBuilder("downLoadErro:")).append(s).toString());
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
            // results[0] is written before notifyAll so a woken waiter sees the error. notifyAll
            // must run while holding the same lock, or it throws IllegalMonitorStateException.
            thread.results[0] = new PluginResult(Status.ERROR, jsonobject);
            synchronized (thread.lock)
            {
                thread.lock.notifyAll();
            }
    }

    @Override
    public void onTotalBytes(long addnum)
    {
            Constants.logDebug((new StringBuilder("downLoadFinish! ")).append(addnum).toString());
            thread.helper.ctx.sendJavascript((new StringBuilder(String.valueOf(thread.helper.listenerCallback))).append("(2,100);").toString());
            // The target directory is the files directory path with targetName appended directly,
            // so targetName needs its own leading separator. addnum is passed on as the total used
            // for the unzip percentages.
            ZipExtractor.unzip((new StringBuilder(String.valueOf(thread.helper.ctx.getFilesDir().toString()))).append("/www.zip").toString(), (new StringBuilder(String.valueOf(thread.helper.ctx.getFilesDir().toString()))).append(thread.targetName).toString(), new UnzipProgressListener(this, addnum));
    }


}
