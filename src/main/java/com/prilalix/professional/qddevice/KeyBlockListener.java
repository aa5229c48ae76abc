/*
 * A dialog key listener that marks search and back presses as handled so the dialog's default
 * handling skips them; every other key passes through as usual.
 */
package com.prilalix.professional.qddevice;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements android.content.DialogInterface.OnKeyListener {

    final QDUpdateHelper helper;

    KeyBlockListener(QDUpdateHelper qd_updatehelper) {
        helper = qd_updatehelper;
    }

    // Consumes search (84) and back (4) keys.
    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        return i == 84 || i == 4;
    }
}
