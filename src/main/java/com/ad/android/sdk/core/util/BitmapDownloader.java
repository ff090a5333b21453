/*
 * Downloads an image into the app cache directory and decodes it into a Bitmap. loadBitmap first
 * calls downloadToCache, which stores the cache file name in the instance field fileName.
 * loadBitmap then reads that field to open the cached file, so the two steps share state through
 * it. A file already in the cache is reused without a new download.
 */
package com.ad.android.sdk.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ad.android.sdk.api2.HttpFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapDownloader {
	
	private String fileName;

	private void downloadToCache(Context context, String url) {
		FileCache fileCache = FileCache.getInstance();		
		// Reset first so a failed lookup cannot leave the previous call's name behind.
		fileName = null;
		// 如果URL无效, 直接返回
		if (url == null) {
			return;
		}
		// 如果URL无效, 直接返回
		int pos = url.lastIndexOf("/");
		if (pos == -1) {
			return;
		}
		// 先检查, 是否之前已经下载过, 如果已经下载过, 则不再重复操作
		fileName = url.substring(pos + 1);		
		if(fileCache.exists(context, fileName)) {
			return;
		}
		// 下载到缓存
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try (InputStream in = HttpFetcher.getInstance(context).openStream(url)) {
			copy(in, bout);
			byte[] buf = bout.toByteArray();
			// A non-200 reply gives a null stream, which copy skips; an empty body therefore
			// writes no cache file.
			if(buf.length > 0) {
				fileCache.save(context, fileName, new ByteArrayInputStream(buf));
			}
		} catch (Exception ex) {
			Logger.error(ex.toString());
		} finally {
			try {
				if (bout != null) {
					bout.close();
				}
			} catch (IOException ex) {
				Logger.error(ex.toString());
			}
		}
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		if (in == null || out == null)
			return;

		byte[] buf = new byte[256];
		// The loop stops when read returns 0 or -1; each chunk is at most 256 bytes.
		for (int cnt = 0; (cnt = in.read(buf)) > 0;) {
			out.write(buf, 0, cnt);
		}
	}

	public Bitmap loadBitmap(Context context, String url) {		
		downloadToCache(context, url);

		// Null only for a null URL or one without "/"; a failed download still leaves a name, and
		// the open below then finds no file.
		if (fileName == null) {
			return null;
		}
		try (InputStream in = FileCache.getInstance().open(context, fileName)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException ex) {
			Logger.error(ex.toString());
			return null;
		}
	}

}
