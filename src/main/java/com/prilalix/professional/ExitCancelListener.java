/*
 * Cancel button handler for the exit confirmation; its click does nothing, so closing the dialog
 * is the only effect.
 */
package com.prilalix.professional;

import android.content.DialogInterface;

class ExitCancelListener implements android.content.DialogInterface.OnClickListener
{

	final FrameworkActivity activity;

	public void onClick(DialogInterface dialog, int which)
	{

	}

	ExitCancelListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
