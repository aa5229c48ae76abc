/*
 * A dialog button listener that turns a click into message code 20 on the update helper's handler,
 * so the cancel work runs on that handler's thread instead of inside the dialog callback.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;

class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {

    final QDUpdateHelper helper;

    CancelDownloadListener(QDUpdateHelper qd_updatehelper) {
        helper = qd_updatehelper;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // In UpdateHandler, code 20 releases both locks, cancels the downloader and dismisses the
        // progress dialog.
        helper.handler.sendEmptyMessage(20);
    }

}
