/*
 * Runs a DownloadManager download on its own thread, carrying the helper, the unzip target name, a
 * lock object and a results array that the callback listeners share with whoever started the
 * thread.
 */
package com.prilalix.professional.qddevice;

import com.prilalix.professional.download.DownloadManager;

class DownloadThread extends Thread {

    final QDUpdateHelper helper;
    final DownloadManager downloader;
    final String targetName;
    final Object lock;
    /**
     * Only the error callbacks write index 0; the unzip-finish path wakes waiters without writing
     * it.
     */
    final Object results[];

    DownloadThread(QDUpdateHelper qd_updatehelper, DownloadManager downloadmanager, String s, Object obj, Object aobj[])
    {
        helper = qd_updatehelper;
        downloader = downloadmanager;
        targetName = s;
        lock = obj;
        results = aobj;
    }

    @Override
    public void run()
    {
        // startDownload gets a fresh listener bound to this thread, and the listener reaches lock
        // and results through it.
        downloader.startDownload(new DownloadProgressListener(this));

    }
}
