/*
 * Runs one file download on a background thread and turns each status update into callback events.
 * An update reports either an error, or a percent plus, once finished, the total size; both
 * endings cancel or reset and zero the shared byte counters on the app instance.
 */
package com.prilalix.professional.download;

import com.prilalix.app.QDapp;
import com.prilalix.download.DownloadStatus;
import com.prilalix.download.FileDownloader;

public class DownloadManager {

    public DownloadManager(String url, String path) {
        this.downloader = new FileDownloader(url, path);
    }

    public void startDownload(DownloadCallback callback) {
    	new DownloadThread(this, callback).start();
    }

    public void handleProgress(DownloadStatus status, DownloadCallback callback) {
    	if(status.isError()) {
    		callback.onError(-5, status.getFilePath());
    		resetCounters();
    	} else {
    		// Percent is downloaded over total, truncated; for example, 512 of 2048 bytes gives
    		// 25.
    		int percent = (int)(status.getDownloaded() * 100.0 / status.getTotal());
    		callback.onProgress(percent);
    		if(status.isFinished()) {
    			synchronized(this) {
    				callback.onTotalBytes(status.getTotal());
    				cancel();
    			}
    		}
    	}
    }
    
    public synchronized void cancel() {
    	downloader.cancel();
    	resetCounters();
    }
    
    private void resetCounters() {
    	QDapp.getInstance().downloadedBytes = 0;
		QDapp.getInstance().totalBytes = 0;
    }
    
    FileDownloader downloader;
}
