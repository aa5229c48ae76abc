package com.prilalix.download;

/**
 * 分块下载回调
 */
public interface ChunkCallback {
	/** 每读到一段数据 */
	void onProgress(ChunkProgress progress);

	/** 下载出错 */
	void onError(String msg);

	/** 本块下载完成 */
	void onCompleted(ChunkProgress progress);
}
