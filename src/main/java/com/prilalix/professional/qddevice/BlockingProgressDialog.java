/*
 * A progress dialog tied to a QDRecordVideo that stops back and menu presses from reaching the
 * standard dialog handling, so the user cannot close it from the keyboard while it is shown.
 */
package com.prilalix.professional.qddevice;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class BlockingProgressDialog extends ProgressDialog {

    final QDRecordVideo video;

    BlockingProgressDialog(QDRecordVideo qd_recordvideo, Context context) {
        super(context);
        video = qd_recordvideo;
    }

    // Back and menu keys are swallowed so the dialog cannot be dismissed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }

}
