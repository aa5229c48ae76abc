package com.prilalix.download;

import com.prilalix.net.HttpClient2;
import com.prilalix.net.NetworkType;
import com.prilalix.professional.FrameworkActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 分块下载：在新线程中把 url 的 [startIndex, endIndex) 字节写入 outFile 的同一位置。
 * 不支持断点续传时不带 Range 头，整个文件从 0 开始写入。
 */
public class ChunkDownloader {
	private final String url;
	private final long startIndex;
	private final long endIndex;
	private final File outFile;
	private final boolean resumable;
	private ChunkCallback callback;
	private volatile boolean cancelled = false;
	private volatile HttpGet request;

	public ChunkDownloader(String url, long startIndex, long endIndex, File outFile, boolean resumable) {
		this.url = url;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.outFile = outFile;
		this.resumable = resumable;
	}

	public void setCallback(ChunkCallback callback) {
		this.callback = callback;
	}

	public void startDownload() {
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	/**
	 * 停止读取，不再回调
	 */
	public void cancel() {
		cancelled = true;
		HttpGet get = request;
		if (get != null) {
			get.abort();
		}
	}

	private void download() {
		HttpClient client = FileDownloader.createHttpClient();
		RandomAccessFile raf = null;
		long received = 0;
		String error = null;
		try {
			if (HttpClient2.getNetworkType(new FallbackConnector(FrameworkActivity.activeInstance)) == NetworkType.CMWAP) {
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(HttpClient2.proxyHost, 80));
			}
			request = new HttpGet(url);
			if (resumable) {
				// endIndex 不包含在内
				request.addHeader("Range", "bytes=" + startIndex + "-" + (endIndex - 1));
			}
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status != 206 && (status != 200 || (resumable && startIndex > 0))) {
				throw new IOException("HTTP " + status);
			}
			raf = new RandomAccessFile(outFile, "rw");
			raf.seek(resumable ? startIndex : 0);
			InputStream in = response.getEntity().getContent();
			byte[] buffer = new byte[8192];
			int count;
			while (!cancelled && (count = in.read(buffer)) != -1) {
				raf.write(buffer, 0, count);
				received += count;
				callback.onProgress(new ChunkProgress(count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = String.valueOf(e.getMessage());
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		if (cancelled) {
			return;
		}
		if (error != null) {
			callback.onError(error);
		} else {
			callback.onCompleted(new ChunkProgress(received));
		}
	}
}
