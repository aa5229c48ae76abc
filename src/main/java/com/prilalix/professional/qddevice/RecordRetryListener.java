/*
 * A dialog button listener that retries a video upload by calling upload again with the video data
 * and extra parameters the recording object currently holds.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;

class RecordRetryListener implements android.content.DialogInterface.OnClickListener {

    final QDRecordVideo video;

    RecordRetryListener(QDRecordVideo qd_recordvideo) {
        video = qd_recordvideo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Both values are read at click time, so whatever QDRecordVideo holds then is what gets
        // resent.
        video.upload(video.getVideoData(), video.getExtraParams());
    }
}
