/*
 * A dialog button listener that restarts the helper's download from its stored url and then resets
 * the helper's state field to 0.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;

class RetryClickListener2 implements android.content.DialogInterface.OnClickListener {

    final UpdateHandler parent;

    RetryClickListener2(UpdateHandler updatehandler) {
        parent = updatehandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // startDownload runs before state is reset, so during that call state still holds its
        // previous value.
        parent.helper.startDownload(parent.helper.url);
        parent.helper.state = 0;
    }


}
