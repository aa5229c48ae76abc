/*
 * Runs helper.downloadApk(url) on a new thread so the download work stays off the caller's thread.
 */
package com.prilalix.professional.qddevice;

class UpdateWorkerThread extends Thread {

    final QDUpdateHelper helper;
    final String url;

    UpdateWorkerThread(QDUpdateHelper qd_updatehelper, String s)
    {
        helper = qd_updatehelper;
        url = s;
    }

    @Override
    public void run()
    {
        helper.downloadApk(url);
    }
}
