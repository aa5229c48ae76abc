/*
 * Button handler that retries the package download: it reads the "download_url" manifest metadata
 * using the static FrameworkActivity.instance as context, then passes the address to
 * startDownload.
 */
package com.prilalix.professional;

import android.content.DialogInterface;

import com.prilalix.professional.tools.MetaDataReader;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener
{

	final FrameworkActivity activity;

	public void onClick(DialogInterface dialog, int which)
	{
		String downloadUrl = (String) MetaDataReader.readMetaData("download_url",
				FrameworkActivity.instance);
		activity.startDownload(downloadUrl);
	}

	DownloadClickListener(FrameworkActivity activity)
	{
		this.activity = activity;
	}
}
