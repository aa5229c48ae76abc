/*
 * Confirm button handler for the exit confirmation; it kills the current process through the
 * activity's killApp.
 */
package com.prilalix.professional;

import android.content.DialogInterface;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final FrameworkActivity activity;

	public void onClick(DialogInterface dialog, int which)
	{

		activity.killApp();
	}

	ExitConfirmListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
