/*
 * Button handler for the storage-full dialog; it kills the process through killApp, so the app
 * does not go on after an extraction error.
 */
package com.prilalix.professional;

import android.content.DialogInterface;

class StorageFullListener implements android.content.DialogInterface.OnClickListener
{

	final FrameworkActivity activity;

	public void onClick(DialogInterface dialog, int which)
	{
		activity.killApp();
	}

	StorageFullListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
