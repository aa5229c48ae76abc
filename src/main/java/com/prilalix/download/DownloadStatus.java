/*
 * Snapshot of a download: bytes done and total, formatted current and average speeds, a finished
 * flag, or an error state.
 */
package com.prilalix.download;

/**
 * 下载状态
 */
public class DownloadStatus {
	private long downloaded = 0;
	private long total = 0;
	private String speed = "";
	private String averageSpeed = "";
	private boolean finished = false;

	/**
	 * Set only by the two-argument constructor; progress statuses leave it false.
	 */
	private boolean error;

	private String filePath;

	/**
	 * speed and avgSpeed arrive preformatted by FileDownloader without a unit, such as "1.5".
	 */
	public DownloadStatus(long downloaded, long total, String speed, String avgSpeed, boolean finished) {
		this.downloaded = downloaded;
		this.total = total;
		this.speed = speed;
		this.averageSpeed = avgSpeed;
		this.finished = finished;
	}

	// 出错状态，始终标记为出错
	public DownloadStatus(boolean error, String message) {
		this.error = true;
	}

	public boolean isError() {
		return error;
	}

	public long getDownloaded() {
		return downloaded;
	}

	public long getTotal() {
		return total;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getFilePath() {
		return filePath;
	}
}
