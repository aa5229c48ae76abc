/*
 * A dialog button listener, tied to an UpdateHandler, whose click does nothing beyond the dialog's
 * own dismissal, so no retry or cleanup happens.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;

class CancelClickListener2 implements android.content.DialogInterface.OnClickListener {

    final UpdateHandler parent;

    CancelClickListener2(UpdateHandler updatehandler) {
        parent = updatehandler;
    }

    /**
     * UpdateHandler uses this as the cancel button of its retry alert; the empty body leaves the
     * helper's download state as it was.
     */
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
