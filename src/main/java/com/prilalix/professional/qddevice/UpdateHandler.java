/*
 * Runs the APK update flow on the helper's Looper, driven by message codes. It sets up and fills
 * the download progress dialog, reports failure to the page, installs the finished APK, offers a
 * retry alert when the file cannot be created, and handles cancellation. It reads and writes
 * shared fields on QDUpdateHelper (locks, downloader, dialog, bar, sizes) and the static byte
 * counters on QDapp.
 */
package com.prilalix.professional.qddevice;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.app.QDapp;
import com.prilalix.professional.tools.Constants;

class UpdateHandler extends Handler {

    final QDUpdateHelper helper;

    UpdateHandler(QDUpdateHelper qd_updatehelper, Looper looper) {
        super(looper);
        helper = qd_updatehelper;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // Codes -1 and DOWNLOAD_ERROR release the wake lock and the update lock, cancel any
        // downloader, and close the dialog if it is showing. They then call errorCallback with an
        // errorDes object.
        case -1:
        case QDUpdateHelper.DOWNLOAD_ERROR:
            helper.wakeLock.release();
            helper.updateLock.release();
            if(helper.downloader != null)
                helper.downloader.cancel();
            if(helper.progressDialog != null && helper.progressDialog.isShowing())
                helper.progressDialog.dismiss();
            synchronized(this)
            {
                helper.ctx.sendJavascript(helper.errorCallback
                        + "({errorDes:'\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5'})");
                break;
            }

        // When QDapp.totalBytes is nonzero, it takes precedence over the downloader's content
        // length as the total; either value is narrowed to int.
        case QDUpdateHelper.DOWNLOAD:
        {
            QDapp.getInstance();
            if(QDapp.totalBytes != 0L)
            {
                QDapp.getInstance();
                helper.totalSize = (int)QDapp.totalBytes;
            } else
            {
                helper.totalSize = (int)helper.downloader.getContentLength();
            }
            // The byte count arrives in the message's Bundle under the key "progress".
            helper.downloadedBytes = message.getData().getLong("progress");
            String s1 = helper.downloadedBytes + "B";
            String s2 = helper.totalSize + "B";
            // Sizes above 1024 bytes are shown in whole kilobytes and others in bytes. For
            // example, 2048 downloaded of 5000 shows "2K/4K", while exactly 1024 shows "1024B".
            String s3 = helper.downloadedBytes > 1024L ? helper.downloadedBytes / 1024L + "K" : s1;
            String s4 = helper.totalSize > 1024 ? helper.totalSize / 1024 + "K" : s2;
            helper.progressText.setText(s3 + "/" + s4);
            // The bar changes only once some bytes have arrived; at 0 it keeps the max and
            // position set by START_DOWNLOAD.
            if(helper.downloadedBytes > 0L)
            {
                helper.progressBar.setMax(helper.totalSize);
                helper.progressBar.setProgress((int)helper.downloadedBytes);
            }
            break;
        }

        // Clears QDapp's counters so a later START_DOWNLOAD starts the bar from 0.
        case QDUpdateHelper.DOWNLOAD_FINISH:
            helper.wakeLock.release();
            QDapp.getInstance();
            QDapp.downloadedBytes = 0L;
            QDapp.getInstance();
            QDapp.totalBytes = 0L;
            synchronized(this)
            {
                helper.progressBar.setProgress(helper.totalSize);
                helper.progressDialog.dismiss();
                Constants.logInfo("\u4E0B\u8F7D\u5B8C\u6210\u5F00\u59CB\u5B89\u88C5");
                helper.chmod("644", helper.getApkSavePath());
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(helper.getApkSavePath()).toString()), "application/vnd.android.package-archive");
                helper.ctx.startActivity(intent);
                // The process is killed right after startActivity, so no later code runs in this
                // process.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }

        // Shows the dialog first, then resumes the bar from QDapp's counters when both are
        // nonzero. Otherwise it uses a placeholder max of 100 and position 0 until DOWNLOAD
        // messages supply the real total.
        case QDUpdateHelper.START_DOWNLOAD:
            helper.showDownloadDialog();
            QDapp.getInstance();
            if(QDapp.downloadedBytes != 0L)
            {
                QDapp.getInstance();
                if(QDapp.totalBytes != 0L)
                {
                    QDapp.getInstance();
                    helper.totalSize = (int)QDapp.totalBytes;
                    helper.progressBar.setMax(helper.totalSize);
                    helper.progressBar.setProgress((int)QDapp.downloadedBytes);
                } else
                {
                    helper.progressBar.setProgress(0);
                    helper.totalSize = 100;
                }
            } else
            {
                helper.progressBar.setProgress(0);
                helper.totalSize = 100;
            }
            helper.progressBar.setMax(helper.totalSize);
            break;

        // Code 5 releases only the wake lock and shows an alert. Its retry button restarts the
        // download through RetryClickListener2, and its cancel button does nothing.
        case 5:
        {
            helper.wakeLock.release();
            String s = helper.ctx.getResources()
                    .getString(Constants.getResourceId(helper.ctx.getApplicationContext().getPackageName(), "string",
                    "cannotcreatefile"));
            AlertDialog dialog = new AlertDialog.Builder(helper.ctx).create();
            // setTitle receives the resource ID itself, which the dialog resolves as a string
            // resource.
            dialog.setTitle(Constants.getResourceId(helper.ctx.getApplicationContext().getPackageName(), "string",
                    "dialogtitle_info_1"));
            dialog.setMessage(s);
            dialog.setButton(helper.ctx.getResources()
                    .getString(Constants.getResourceId(helper.ctx.getApplicationContext().getPackageName(), "string",
                    "qd_button_chongshi")), new RetryClickListener2(this));
            dialog.setButton2(helper.ctx.getResources()
                    .getString(Constants.getResourceId(helper.ctx.getApplicationContext().getPackageName(), "string",
                    "cancel")), new CancelClickListener2(this));
            dialog.show();
            break;
        }

        // Code 20 is the code CancelDownloadListener sends. It releases both locks, cancels the
        // downloader and dismisses the dialog without reporting anything to the page.
        case 20:
            helper.wakeLock.release();
            helper.updateLock.release();
            if(helper.downloader != null)
                helper.downloader.cancel();
            helper.progressDialog.dismiss();
            break;

        default:
            break;
        }
    }
}
