package com.ralrorix.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralrorix.banner.util.BannerLog;
import com.ralrorix.banner.util.BannerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Talks to the ad server, whose base URL is the system property "ralrorix.server" (such as
 * http://127.0.0.1:40123/ralrorix/). The ad list is ads.json under it and reports are posted to
 * report. Network work runs on threads of its own; the ad list comes back through a handler of the
 * thread that created this object. A request that fails is logged and answered with nothing.
 */
public class AdRequest2 {
	/** Paths of the banner files being downloaded, so a file is fetched once at a time. */
	private static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
	private final Context context;
	private final Handler handler = new Handler();
	private AdListener2 listener;

	public AdRequest2(Context context) {
		this.context = context;
	}

	public void setListener(AdListener2 listener) {
		this.listener = listener;
	}

	/** Asks for the ad list; channel and keywords, where given, go along as query parameters. */
	public void requestAds(final String channel, final String keywords) {
		new Thread() {
			@Override
			public void run() {
				try {
					String query = "";
					if (channel != null) {
						query += "&channel=" + URLEncoder.encode(channel, "UTF-8");
					}
					if (keywords != null) {
						query += "&keywords=" + URLEncoder.encode(keywords, "UTF-8");
					}
					URL url = server("ads.json" + query.replaceFirst("&", "?"));
					final AdResponse response = parse(url, new String(BannerUtils.read(url.toString()), "UTF-8"));
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onAdBodyList(response);
						}
					});
				} catch (Exception e) {
					BannerLog.debug("ad request failed: " + e);
				}
			}
		}.start();
	}

	private static URL server(String path) throws MalformedURLException {
		return new URL(new URL(System.getProperty("ralrorix.server")), path);
	}

	/** Reads the ad list; the URLs in it may be relative to the list's own address. */
	private static AdResponse parse(URL base, String body) throws Exception {
		JSONObject json = new JSONObject(body);
		JSONArray ads = json.getJSONArray("ads");
		List<AdMessage> messages = new ArrayList<AdMessage>();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			AdMessage msg = new AdMessage();
			msg.id = ad.getInt("id");
			msg.type = ad.getInt("type");
			msg.title = ad.optString("title", null);
			msg.summary = ad.optString("summary", null);
			msg.url = resolve(base, ad.optString("url", null));
			msg.bannerUrl = resolve(base, ad.optString("bannerUrl", null));
			msg.iconUrl = resolve(base, ad.optString("iconUrl", null));
			String[] images = BannerUtils.split(ad.optString("imageUrls", null), ";");
			if (images != null) {
				for (int j = 0; j < images.length; j++) {
					images[j] = resolve(base, images[j]);
				}
				msg.imageUrls = TextUtils.join(";", images);
			}
			msg.info = ad.optString("info", null);
			msg.params = ad.optString("params", null);
			msg.size = ad.optString("size", null);
			msg.downloads = ad.optString("downloads", null);
			msg.rating = ad.optDouble("rating", 0);
			msg.remainingShows = ad.optInt("remainingShows");
			messages.add(msg);
		}
		return new AdResponse(messages, json.optString("requestInfo", null));
	}

	private static String resolve(URL base, String url) throws Exception {
		return url == null ? null : new URL(base, url).toString();
	}

	/** Fetches the ad's banner image to the banner.png that BannerView looks for. */
	public void requestBannerImage(AdMessage message) {
		fetch(message.bannerUrl, BannerUtils.getFilePath(context, "banner.png", message.id));
	}

	/** Fetches the ad's icon to the icon.png that BannerView looks for. */
	public void requestIcon(AdMessage message) {
		fetch(message.iconUrl, BannerUtils.getFilePath(context, "icon.png", message.id));
	}

	private void fetch(final String url, final String path) {
		if (pending.add(path)) {
			new Thread() {
				@Override
				public void run() {
					BannerUtils.download(url, path);
					pending.remove(path);
				}
			}.start();
		}
	}

	/** Reports what the user did with an ad (1 a click) together with the ad list's request info. */
	public void report(Context ctx, String requestInfo, AdMessage message, int code) {
		report(ctx, requestInfo, message.id, code);
	}

	public void report(Context ctx, final String requestInfo, final int id, final int code) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) server("report").openConnection();
					try {
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					try {
					out.write(("info=" + URLEncoder.encode(String.valueOf(requestInfo), "UTF-8") + "&id=" + id
							+ "&code=" + code).getBytes("UTF-8"));
					} finally {
					out.close();
					}
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						BannerLog.debug("report failed: " + connection.getResponseCode());
					}
					} finally {
					connection.disconnect();
					}
				} catch (Exception e) {
					BannerLog.debug("report failed: " + e);
				}
			}
		}.start();
	}
}
