/*
 * Dialog button handler that repeats the upload with the common object's current picture data and
 * upload parameters.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;

class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final QDCommon common;

    RetryClickListener(QDCommon common)
    {
        this.common = common;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        common.upload(common.getPictureData(), common.getUploadParams());
    }
}
