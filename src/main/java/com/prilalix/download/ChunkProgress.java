package com.prilalix.download;

/**
 * 分块下载进度：本次收到的字节数
 */
public class ChunkProgress {
	private final long length;

	public ChunkProgress(long length) {
		this.length = length;
	}

	public long getLength() {
		return length;
	}
}
