package com.prilalix.download;

import java.io.File;
import java.io.IOException;

/**
 * 在新线程中准备文件并开始分块下载，出错时通知监听者
 */
class DownloadTask implements Runnable {
	private final FileDownloader downloader;

	DownloadTask(FileDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		try {
			downloader.prepareFile();
		} catch (IOException e) {
			e.printStackTrace();
			downloader.new DownloadCallback(downloader, new File(downloader.localPath)).onError(e.getMessage());
		}
	}
}
