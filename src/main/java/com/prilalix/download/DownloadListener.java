/*
 * Callback through which a download reports progress, completion and errors.
 */
package com.prilalix.download;

/**
 * 下载回调监听
 */
public interface DownloadListener {
	public void onStatusChanged(DownloadStatus ds);
}
