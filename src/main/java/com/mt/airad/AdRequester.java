/*
 * Downloads a file from a URL into the download folder on external storage, one call at a time. It
 * records each URL's state in the shared AdState.cache map and sends progress to
 * NotificationHelper. download sets state 1 and streams the body in chunks, reporting progress
 * after each one. It ends with state 2 and the file name, or with state 0, a negative code and an
 * empty string.
 */
package com.mt.airad;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

final class AdRequester {
	private static AdRequester instance = null;

	// download state per URL: 0 idle or failed, 1 running, 2 finished
	private static int getState(String _url) {
		if (AdState.cache == null) {
			AdState.cache = new HashMap<String, Integer>();
		}
		Integer s = AdState.cache.get(_url);
		return s == null ? 0 : s.intValue();
	}

	private static void setState(String _url, int _state) {
		if (AdState.cache == null) {
			AdState.cache = new HashMap<String, Integer>();

		}
		AdState.cache.put(_url, _state);
	}

	private static void reportProgress(Context context, int _state, String _url, long _time) {
		if (context != null) {
			// The notification id is the time modulo 10^8, so it fits an int: time 1234567890123
			// gives id 67890123.
			int id = (int) (_time % 100000000L);
			String url = _url.substring(_url.lastIndexOf("/") + 1);
			NotificationHelper.getInstance().showDownloadNotification(context, _state, url, id);
		}
	}

	private AdRequester() {
	}

	protected static AdRequester getInstance() {
		if (instance == null) {
			instance = new AdRequester();
		}
		return instance;
	}

	/**
	 * Synchronized on the single instance, so callers using getInstance download one file at a
	 * time. On success it returns only the file name, not the full path.
	 */
	protected final synchronized String download(Context context, long time, String url) {
		setState(url, 1);

		String url2 = Environment.getExternalStorageDirectory() + "/download/";
		String fileName = url.substring(url.lastIndexOf("/") + 1);

		int size = 0;
		int len1 = 0;
		InputStream input = null;
		FileOutputStream fos = null;

		try {
			URL url1 = new URL(url);
			URLConnection urlc = url1.openConnection();
			urlc.connect();

			input = urlc.getInputStream();
			size = urlc.getContentLength();
			// A missing or zero length is thrown and caught below as a failure, because the
			// percentage needs a positive size.
			if (size <= 0) {
				throw new RuntimeException("无法获知文件大小 ");
			}

			if (input == null) {
				throw new RuntimeException("stream is null");
			}
			
			File dir = new File(url2);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			fos = new FileOutputStream(url2 + fileName);

			byte[] temp = new byte[1024];
			int i = 0;
			setState(url, 1);
			while ((i = input.read(temp)) != -1) {
				fos.write(temp, 0, i);
				len1 += i;
				if (getState(url) == 1) {
					// Computed in long because len1 * 100 overflows an int past about 21 MB. With
					// size 2048, the first 1024-byte chunk reports 50.
					reportProgress(context, (int) (len1 * 100L / size), url, time);
				}
				if (getState(url) != 1) {
					break;
				}
			}
			fos.close();
			// A short total, from an early end of stream or from the state leaving 1, reports -2.
			// Exceptions report -1.
			if (len1 < size) {
				setState(url, 0);
				reportProgress(context, -2, url, time);
				return "";
			} else {
				setState(url, 2);
				reportProgress(context, 100, url, time);
				input.close();
			}

		} catch (Exception e) {
			AdLog.logException("图片下载", e);
			setState(url, 0);
			reportProgress(context, -1, url, time);
			return "";
		} finally {
			try { if (fos != null) fos.close(); } catch (Exception e) {}
			try { if (input != null) input.close(); } catch (Exception e) {}
		}
		return fileName;
	}
}
