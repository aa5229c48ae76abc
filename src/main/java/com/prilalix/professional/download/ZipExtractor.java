package com.prilalix.professional.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 包到目标目录（在调用者线程中执行）。
 * 进度通过 onTotalBytes 报告已处理的压缩字节数，结束时 onFinish，出错时 onError。
 */
public class ZipExtractor {

	public static void unzip(String zipPath, String destDir, TaskCallback callback) {
		InputStream in;
		try {
			in = new FileInputStream(zipPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callback.onError(-5, e.getMessage());
			return;
		}
		unzip(in, destDir, callback);
	}

	public static void unzip(InputStream zip, String destDir, TaskCallback callback) {
		if (zip == null) {
			callback.onError(-5, "压缩包不存在");
			return;
		}
		ZipInputStream zin = new ZipInputStream(zip);
		try {
			File dest = new File(destDir);
			dest.mkdirs();
			String destPath = dest.getCanonicalPath();
			byte[] buffer = new byte[8192];
			long processed = 0;
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				String filePath = file.getCanonicalPath();
				// 拒绝解压到目标目录之外的条目
				if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
					callback.onError(-5, "压缩包条目路径非法: " + entry.getName());
					return;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						int count;
						while ((count = zin.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					} finally {
						out.close();
					}
				}
				zin.closeEntry();
				processed += Math.max(entry.getCompressedSize(), 0);
				callback.onTotalBytes(processed);
			}
		} catch (IOException e) {
			e.printStackTrace();
			callback.onError(-1, e.getMessage());
			return;
		} finally {
			try {
				zin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		callback.onFinish();
	}
}
