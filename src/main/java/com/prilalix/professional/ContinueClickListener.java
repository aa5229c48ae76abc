/*
 * Button handler that goes straight on to the activity's loadStartPage; it is the No choice of the
 * create-shortcut prompt.
 */
package com.prilalix.professional;

import android.content.DialogInterface;

class ContinueClickListener implements android.content.DialogInterface.OnClickListener
{

	final FrameworkActivity activity;

	public void onClick(DialogInterface dialog, int which)
	{
		activity.loadStartPage();
	}

	ContinueClickListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
