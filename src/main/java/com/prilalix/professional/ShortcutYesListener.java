/*
 * Yes button handler for the create-shortcut prompt; instead of working on the dialog's thread, it
 * starts a ShortcutThread that installs the shortcut and then loads the start page.
 */
package com.prilalix.professional;

import android.content.DialogInterface;

class ShortcutYesListener implements android.content.DialogInterface.OnClickListener
{

	final FrameworkActivity activity;

	public void onClick(DialogInterface dialog, int which)
	{
		ShortcutThread shortcutThread = new ShortcutThread(this);
		shortcutThread.start();
	}

	ShortcutYesListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
