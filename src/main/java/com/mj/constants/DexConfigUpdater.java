package com.mj.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.mj.reflect.DiagnosticUtil;
import com.mj.settings.AdSettings;
import com.mj.settings.DexManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The saved config and plugin versions, and the plugin download.
 */
public final class DexConfigUpdater {
	/** Key in the Constants.sdkConfigKey preferences of the version of the stored config. */
	public static String baseVersionKey = "currentVersion";

	private DexConfigUpdater() {
	}

	/** The hex MD5 of text, which the server checks the zdata against. */
	public static String shortHash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The config version stored with the last config parsed, 0 before any. */
	public static int getSavedBaseVersion(Context context) {
		return context.getSharedPreferences(Constants.sdkConfigKey, 0).getInt(baseVersionKey, 0);
	}

	/** 1 once DexManager.markNeedUpdate has marked downloaded plugins, else 0. */
	public static int getSavedUpdateTag(Context context) {
		return context.getSharedPreferences(Constants.sdkConfigKey, 0).getBoolean(DexManager.needUpdateKey, false) ? 1 : 0;
	}

	/**
	 * Downloads the plugin of each ration that names one in its url (relative to the proxy):
	 * url + ".dex.jar" and url + ".properties" go to the share folder under the ration's width,
	 * where DexManager.loadDexes finds them. True when any plugin was stored.
	 */
	public static boolean applyUpdates(List<Ration> rations, Context context, AdStyle style) {
		boolean applied = false;
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.dexVersionKey, 0).edit();
		for (Ration ration : rations) {
			if (ration.url == null || ration.url.length() == 0)
				continue;
			String name = ration.url.substring(ration.url.lastIndexOf('/') + 1) + ".dex.jar";
			File folder = new File(AdSettings.getInstance().getShareDir() + ration.width);
			try {
				folder.mkdirs();
				download(ration.url + ".dex.jar", new File(folder, name));
				download(ration.url + ".properties", new File(folder, name.replace("dex.jar", "properties")));
				editor.putString(DexManager.runtimePrefix + ration.width, name);
				applied = true;
			} catch (IOException e) {
				Log.w(Constants.sdkTag, "plugin download failed: " + DiagnosticUtil.getStackTrace(e));
			}
		}
		editor.commit();
		return applied;
	}

	/** Only from the proxy's own host: an absolute url that points elsewhere throws. */
	private static void download(String url, File file) throws IOException {
		URL proxy = new URL(Constants.proxyUrl), source = new URL(proxy, url);
		if (!source.getProtocol().equals(proxy.getProtocol()) || !source.getAuthority().equals(proxy.getAuthority()))
			throw new IOException("plugin url outside the proxy: " + url);
		try (InputStream in = source.openStream();
				OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
	}
}
