/*
 * Downloads one URL into a local file as a series of byte ranges. start probes the server with
 * HEAD requests for size and Range support. It picks the first range, resuming from QDapp's saved
 * downloadedBytes when nonzero. It then prepares the file in the caller (start2) or hands itself
 * to a DownloadTask on a new thread. prepareFile presizes the file and launches a ChunkDownloader
 * for the first range. DownloadCallback adds each chunk's bytes to downloaded under lock and
 * mirrors the total into QDapp, and after each range completes it starts the next until
 * endPosition reaches contentLength.
 */
package com.prilalix.download;

import com.prilalix.app.QDapp;
import com.prilalix.net.HttpClient2;
import com.prilalix.net.NetworkType;
import com.prilalix.professional.FrameworkActivity;
import com.prilalix.professional.tools.Constants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.KeyStore;
import java.text.DecimalFormat;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class FileDownloader {
	// 下载地址
	private static String url = "";
	/**
	 * Static, so shared by every instance; start sets it true and cancel sets it false.
	 */
	private static boolean running = true;

	private DownloadListener listener;
	String localPath = "";
	/**
	 * Set by probeServer when a Range request is answered with 206; it selects 100K chunks instead
	 * of one whole-file range.
	 */
	private boolean resumable = false; // 是否支持断点续传  
	/**
	 * From the first HEAD's Content-Length; stays 0 if that header is absent.
	 */
	long contentLength = 0;
	private final long defaultChunkSize = 100000;// 块大小设置100K
	long chunkSize = 100000;// 块大小
	/**
	 * Running byte count, starting at the resume point, so progress includes bytes fetched before.
	 */
	long downloaded = 0;
	private long lastDownloaded = 0;
	private long startTime = 0;
	private long lastTime = 0;
	/**
	 * Guards downloaded and its QDapp copy in onProgress.
	 */
	Object lock = new Object();
	private long updateInterval = 1000;

	/**开始和结束位置*/
	long startPosition = 0;
	/**
	 * End of the current range; start recomputes it from chunkSize and clamps it to contentLength.
	 */
	long endPosition = chunkSize;
	/**
	 * The single active range worker, replaced for each range and nulled by cancel.
	 */
	private ChunkDownloader worker;
	// 为 true 时在调用者线程中准备文件（start2）
	private boolean prepareInCaller = false;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 * 
	 * @param url
	 * @param localPath
	 */
	public FileDownloader(String url, String localPath) {
		// url is static, so building another FileDownloader changes the address that every
		// instance, createHttpClient and later chunk workers use.
		FileDownloader.url = url;
		this.localPath = localPath;
	}

	/**
	 * 获取端口号
	 * 
	 * @param url
	 * @param defaultPort
	 * @return int
	 */
	public static int parsePort(final String url, final String defaultPort) {
		int defaultPort1 = Integer.parseInt(defaultPort);
		final int index1 = url.indexOf(":");
		final String subString = url.substring(index1 + 1);
		final int index2 = subString.indexOf(":") + index1 + 1;
		if (index2 != index1) {
			final String subString2 = url.substring(index2 + 1, url.length());
			final int index3 = subString2.indexOf("/");
			if (index3 != -1) {
				defaultPort1 = Integer.parseInt(subString2.substring(0, subString2.indexOf("/")));
			} else {
				defaultPort1 = Integer.parseInt(subString2.substring(0, subString2.length()));
			}
		}
		return defaultPort1;
	}

	/**
	 * 转换大小
	 * 
	 * @param size
	 * @return String
	 */
	private String formatSize(double size) {
		String fileSize;
		DecimalFormat df = new DecimalFormat("#,##0.##");
		if (size < 1024) {
			fileSize = df.format(size) + "";
		} else if (size / 1024 < 1024) {
			fileSize = df.format(size / 1024) + "";
		} else if (size / 1024 / 1024 < 1024) {
			fileSize = df.format(size / 1024 / 1024) + "";
		} else if (size / 1024 / 1024 / 1024 < 1024) {
			fileSize = df.format(size / 1024 / 1024 / 1024) + "";
		} else if (size / 1024 / 1024 / 1024 / 1024 < 1024) {
			fileSize = df.format(size / 1024 / 1024 / 1024 / 1024) + "";
		} else {
			fileSize = df.format(size / 1024 / 1024 / 1024 / 1024) + "";
		}
		return fileSize;
	}

	/**
	 * 通知监听者
	 * 
	 * @param ds
	 */
	private void notifyListener(DownloadStatus ds) {
		if (listener != null) {
			listener.onStatusChanged(ds);
		}
	}

	/**
	 * 启动一个分块下载
	 * 
	 * @param callback
	 */
	final void startChunkWorker(ChunkCallback callback, File outFile, long startIndex, long endIndex) {
		worker = new ChunkDownloader(url, startIndex, endIndex, outFile, resumable);
		worker.setCallback(callback);
		worker.startDownload();

	}

	/**
	 * 获取文件大小并检查服务器是否支持Range头
	 * 
	 * @param client
	 */
	private void probeServer(HttpClient client) {
		try {
			Constants.printDebug("" + url);
			HttpHead head = new HttpHead(url);
			NetworkType networkType = HttpClient2.getNetworkType(new FallbackConnector(FrameworkActivity.activeInstance));
			// On a CMWAP network the client goes through HttpClient2.proxyHost on port 80, and the
			// proxy stays set for the second HEAD as well.
			if (networkType == NetworkType.CMWAP) {
				HttpHost proxy = new HttpHost(HttpClient2.proxyHost, 80);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			HttpResponse response = client.execute(head);
			if (response.getStatusLine().getStatusCode() == 200) {
				Header[] headers = response.getHeaders("Content-Length");
				if (headers.length > 0)
					contentLength = Long.valueOf(headers[0].getValue());
			} else {
				throw new Exception("");
			}
			// Aborting releases the connection before the same client issues the Range probe.
			head.abort();
			// 检查服务器是否支持Range头
			HttpHead head2 = new HttpHead(url);
			head2.addHeader("Range", "bytes=0-" + contentLength);
			response = client.execute(head2);
			if (response.getStatusLine().getStatusCode() == 206) {
				resumable = true;
			}

			head2.abort();

		} catch (Throwable th) {
			throw sneakyThrow(th);
		}

	}

	/**
	 * 报告下载进度
	 * 
	 * @param finished 是否已下载完成
	 */
	private void reportProgress(boolean finished) {
		long now = System.currentTimeMillis();
		double speed = (this.downloaded - lastDownloaded) * 1.0 / ((now - lastTime) / 1000.0);
		double downloaded2 = this.downloaded * 1.0;
		double averageSpeed = (downloaded2) * 1.0 / ((now - startTime) / 1000.0);
		this.lastDownloaded = this.downloaded;
		this.lastTime = now;
		Constants.printDebug("显示的数量：" + this.downloaded);
		notifyListener(new DownloadStatus(this.downloaded, this.contentLength, formatSize(speed), formatSize(averageSpeed), finished));

	}

	/**
	 * 创建HttpClient
	 * 
	 * @return HttpClient
	 */
	public static HttpClient createHttpClient() {

		HttpClient ret = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, parsePort(url, "443")));
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			ret = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			e.printStackTrace();
			ret = new DefaultHttpClient();
		}
		return ret;
	}

	/**
	 * 准备文件
	 * 
	 * @throws IOException
	 */
	final void prepareFile() throws IOException {
		File file = new File(this.localPath);

		// 没有下载任务
		if (QDapp.getInstance().downloadedBytes == 0) {
			// 已下载的数量为0
			if (file.exists()) {
				file.delete();
			}

		}
		File outFile = new File(this.localPath);
		// 创建文件
		outFile.createNewFile();
		RandomAccessFile raf = new RandomAccessFile(outFile, "rw");
		raf.setLength(this.contentLength);
		raf.close();

		startChunkWorker(new DownloadCallback(this, outFile), outFile, startPosition, endPosition);
		reportProgress(false);
		Constants.printDebug("");

	}

	/**
	 * 开始下载：与 start() 相同，但在调用者线程中准备文件，异常直接抛给调用者
	 */
	public void start2() throws IOException {
		prepareInCaller = true;
		start();
	}

	/**
	 * 开始下载
	 */
	public void start() throws IOException {
		HttpClient client = createHttpClient();
		running = true;
		Constants.printDebug("开始下载->上次断点记录：" + QDapp.getInstance().downloadedBytes
				+ "" + QDapp.getInstance().totalBytes);
		try {
			probeServer(client);
			// A nonzero saved count resumes from that byte, and downloaded starts there too.
			if (QDapp.getInstance().downloadedBytes != 0)// 已下载数
			{

				startPosition = QDapp.getInstance().downloadedBytes;
				downloaded = startPosition;
				this.chunkSize = resumable ? defaultChunkSize : contentLength;
				this.endPosition = startPosition + this.chunkSize;
				// 第一次下载大小若大于文件总大小就设置停止位置为文件最后
				this.endPosition = this.endPosition > this.contentLength ? this.contentLength : this.endPosition;
			} else {
				startPosition = 0;
				downloaded = startPosition;
				this.chunkSize = resumable ? defaultChunkSize : contentLength;
				this.endPosition = startPosition + this.chunkSize;
				// 第一次下载大小若大于文件总大小就设置停止位置为文件最后
				this.endPosition = this.endPosition > this.contentLength ? this.contentLength : this.endPosition;
			}

			// Saved so QDapp holds the total beside downloadedBytes.
			QDapp.getInstance().totalBytes = contentLength;

			if (prepareInCaller) {
				prepareFile();
			} else {
				new Thread(new DownloadTask(this)).start();
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public void registerListener(DownloadListener listener) {
		this.setListener(listener);
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		
		if (worker != null) {
			worker.cancel();
		}
	}

	/**
	 * 完全停止下载
	 */
	public void cancel() {
		Constants.printDebug("取消所有下载线程");
		if (worker != null) {
				Constants.printDebug("" + QDapp.getInstance().downloadedBytes + "startPosition:" + startPosition + "" + downloaded);
			worker.cancel();
			worker = null;
			running = false;
		}

	}

	public long getContentLength() {
		return contentLength;
	}

	// 以非受检方式重新抛出任意异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * One callback serves every range of a download; it keeps the file so onCompleted can launch
	 * the next range with itself as the callback.
	 */
	class DownloadCallback implements ChunkCallback {
		private final FileDownloader downloader;
		private final File file;

		DownloadCallback(FileDownloader downloader2, File file2) {
			super();
			this.downloader = downloader2;
			this.file = file2;
		}

		@Override
		public void onProgress(ChunkProgress progress) {
			// The lock keeps the total and its QDapp copy consistent if progress arrives from more
			// than one thread.
			synchronized (this.downloader.lock) {
				this.downloader.downloaded += progress.getLength();
				QDapp.getInstance().downloadedBytes = this.downloader.downloaded;
			}
			this.downloader.reportProgress(false);
		}

		@Override
		public void onError(String msg) {
			// Stops the worker and sends an error status; positions and counters are kept, so a
			// new start resumes from QDapp.downloadedBytes.
			Constants.printDebug("getException");
			this.downloader.pause();
			this.downloader.notifyListener(new DownloadStatus(true, msg));
			this.downloader.pause();

		}

		@Override
		public void onCompleted(ChunkProgress chunk) {
			// With contentLength 250,000 and chunkSize 100,000, range 0 to 100,000 is followed by
			// 100,000 to 200,000, then 200,000 to 250,000 after the clamp. Once endPosition
			// reaches 250,000, the final status goes out with finished true.
			Constants.printDebug("downCompleted");
			try {
				this.downloader.pause();
				// 未截至
				if (this.downloader.endPosition < this.downloader.contentLength) {
					// 设置下载开始和截至位置
					this.downloader.startPosition += this.downloader.chunkSize;
					this.downloader.endPosition += this.downloader.chunkSize;
					this.downloader.endPosition = this.downloader.endPosition > this.downloader.contentLength ? this.downloader.contentLength
							: this.downloader.endPosition;
					this.downloader.startChunkWorker(this, this.file, this.downloader.startPosition, this.downloader.endPosition);

				} else {
					// 显示下载包大小信息
					this.downloader.downloaded = this.downloader.contentLength;
					Constants.printDebug("receivedContent:" + this.downloader.downloaded);
					this.downloader.reportProgress(true);
					Constants.printDebug("下载完成包大小：" + new File(this.downloader.localPath).length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
