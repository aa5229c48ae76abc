/*
 * Receives download progress as a whole percent, the final byte total, and failures.
 */
package com.prilalix.professional.download;

public interface DownloadCallback {
	void onProgress(int percent);
	
	void onTotalBytes(long totalBytes);
	
	void onError(int errcode, String errstring);
}
