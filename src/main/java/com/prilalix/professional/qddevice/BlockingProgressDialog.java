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

    // Back (4) and menu (82) keys are swallowed so the dialog cannot be dismissed.
    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean ret = false;
        if (i == 4 || i == 82)
            ret = false;
        else
            ret = super.onKeyDown(i, keyevent);
        return ret;
    }

}
