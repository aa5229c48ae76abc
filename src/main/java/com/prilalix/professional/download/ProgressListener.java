/*
 * Forwards each downloader status change to the owning thread's manager, with that thread's
 * callback, so all progress handling stays in DownloadManager.
 */
package com.prilalix.professional.download;

import com.prilalix.download.DownloadListener;
import com.prilalix.download.DownloadStatus;

class ProgressListener implements DownloadListener {
		
		ProgressListener(DownloadThread thread) {
			this.thread = thread;
		}

		@Override
		public void onStatusChanged(DownloadStatus status) {
			thread.manager.handleProgress(status, thread.callback);
		}
		
		final DownloadThread thread;
}
