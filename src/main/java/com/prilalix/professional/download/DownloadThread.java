/*
 * Runs the manager's downloader with a progress listener attached; any exception ends the download
 * with an error callback and a cancel.
 */
package com.prilalix.professional.download;

import java.io.FileNotFoundException;

class DownloadThread extends Thread {
	
	DownloadThread(DownloadManager manager, DownloadCallback callback) {
    	this.manager = manager;
    	this.callback = callback;
    }
	
	@Override
	public void run() {
 		try {
 			manager.downloader.setListener(new ProgressListener(this));
 			manager.downloader.start2();
 		} catch(Exception e) {
 			e.printStackTrace();
 			// A FileNotFoundException maps to -5, as a bad save path; every other exception maps
 			// to -1, as a network error.
 			if(e instanceof FileNotFoundException) {
 				callback.onError(-5, "下载资源保存路径错误");
 				manager.cancel();
 			} else {
 				callback.onError(-1, "下载网络错误");
 				manager.cancel();
 			}
		}
    }
	
	final DownloadManager manager;
	final DownloadCallback callback;
}
