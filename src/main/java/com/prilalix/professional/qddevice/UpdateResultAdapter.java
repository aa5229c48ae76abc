/*
 * Adapts the download library's status callbacks to the update helper by passing every
 * DownloadStatus straight to QDUpdateHelper.onDownloadProgress, with no filtering or conversion.
 */
package com.prilalix.professional.qddevice;

import com.prilalix.download.DownloadListener;
import com.prilalix.download.DownloadStatus;

class UpdateResultAdapter implements DownloadListener {

    final QDUpdateHelper helper;

    UpdateResultAdapter(QDUpdateHelper qd_updatehelper)
    {
        helper = qd_updatehelper;
    }

    @Override
    public void onStatusChanged(DownloadStatus downloadstatus)
    {
        helper.onDownloadProgress(downloadstatus);
    }
}
