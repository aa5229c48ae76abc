/*
 * Runs a DownloadManager's download on a separate thread and hands it a DownloadListener bound to
 * this thread, so callbacks can reach the owning activity.
 */
package com.prilalix.professional;

import com.prilalix.professional.download.DownloadManager;

class DownloadThread extends Thread
{

	final FrameworkActivity activity;

	final DownloadManager downloader;

	public void run()
	{
		downloader.startDownload(new DownloadListener(this));
	}

	DownloadThread(FrameworkActivity activity, DownloadManager downloader)
	{
		super();
		this.activity = activity;
		this.downloader = downloader;
	}
}
