package com.ralrorix.banner.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.ralrorix.banner.AdMessage;
import com.ralrorix.image.AssetBitmapLoader;
import com.ralrorix.image.SdBitmapLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.regex.Pattern;

public class BannerUtils {
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Where the files of an ad are kept: <external storage>/download/kbanner/<id>/<name>. */
	public static String getFilePath(Context context, String name, int id) {
		return Environment.getExternalStorageDirectory() + "/download/kbanner/" + id + "/" + name;
	}

	/**
	 * Splits text at each separator, taken literally ("|" is no pattern), dropping empty pieces at
	 * the end as String.split does. Null text gives null.
	 */
	public static String[] split(String text, String separator) {
		return text == null ? null : text.split(Pattern.quote(separator));
	}

	/** Loads the bitmap from the app's assets, or from a file path when asset is false. */
	public static Bitmap loadBitmap(Context context, String path, boolean asset) {
		return asset ? AssetBitmapLoader.loadBitmap(context, path) : SdBitmapLoader.loadBitmap(context, path);
	}

	/** Keeps the ad's download URL by ad id in the preferences file "downloads". */
	public static void recordDownload(Context context, AdMessage message) {
		context.getSharedPreferences("downloads", 0).edit().putString(String.valueOf(message.id), message.url)
				.commit();
	}

	/**
	 * Downloads the ad's app from its url to app.apk on a thread of its own; when done, sends the
	 * handler code 3 with the ad.
	 */
	public static void startDownload(Context context, final AdMessage message, final Handler handler) {
		final String path = getFilePath(context, "app.apk", message.id);
		new Thread() {
			@Override
			public void run() {
				if (download(message.url, path)) {
					handler.obtainMessage(3, message).sendToTarget();
				}
			}
		}.start();
	}

	public static void launchPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static byte[] read(String url) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(url, out);
		return out.toByteArray();
	}

	/**
	 * Downloads url to the file path, making its folders. The file appears only when complete, so a
	 * check for it never sees a part; a failure is logged and leaves no file.
	 */
	public static boolean download(String url, String path) {
		File part = new File(path + ".part");
		try {
			part.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(part);
			try {
				copy(url, out);
			} finally {
				out.close();
			}
			return part.renameTo(new File(path));
		} catch (IOException e) {
			BannerLog.debug("download failed: " + url + " " + e);
			part.delete();
			return false;
		}
	}

	private static void copy(String url, OutputStream out) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
