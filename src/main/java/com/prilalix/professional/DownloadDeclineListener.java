/*
 * Button handler for declining the download retry; it ends the whole process through killApp
 * rather than only closing the dialog.
 */
package com.prilalix.professional;

import android.content.DialogInterface;

class DownloadDeclineListener implements android.content.DialogInterface.OnClickListener
{

	final FrameworkActivity activity;

	public void onClick(DialogInterface dialog, int which)
	{
		// 选择了否，则退出此程序
		activity.killApp();
	}

	DownloadDeclineListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
