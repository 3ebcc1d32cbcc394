/*
 * Fetches one exchange ad from a proxy server and shows its HTML page in a WebView inside a
 * RelativeLayout. The constructor reads screen metrics and the app key, then starts requestAd on a
 * new thread. requestAd posts a form, parses the reply into an ExchangeAd, and on success has
 * buildWebView run on the UI thread through WebViewLoadTask. Results reach the listener only
 * through the handler, as codes 0, 1 or 2. ad, webView, context, container and the two ids are
 * package-visible because the handler, web client and timer task read or write them.
 */
package com.mj.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mj.MjLayout;
import com.mj.constants.Constants;
import com.mj.constants.DexConfigUpdater;
import com.mj.reflect.DiagnosticUtil;
import com.mj.settings.AdSettings;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MjExchangeWebview {
	private static final String sdkTag = Constants.sdkTag;
	private double webWidth;
	private double webHeight;
	private double density;
	private String appKey = null;
	private String exchangeId = null;
	private boolean testMode = false;
	private ExchangeConfig config = null;
	ExchangeAd ad = null;
	WebView webView;
	Context context;
	Activity activity;
	private int screenWidth = 0;
	ExchangeListener listener = null;
	Timer timeoutTimer;
	public String consumeAppId;
	public String consumeUserId;
	ViewGroup container;

	/**
	 * Handler() binds to the Looper of the thread that builds this object, so construction must
	 * happen on a thread that has one, such as the main thread. Messages from the request thread
	 * and the Timer thread are then handled there.
	 */
	private Handler handler = new ExchangeHandler(this);

	/**
	 * Converts a size to pixels: 62 at density 2.0 gives 124. A density of zero or below returns
	 * the size unchanged.
	 */
	private static double scale(double vx, double density) {
		if (density > 0.0D) {
			return vx * density;
		}
		return vx;
	}

	/**
	 * Code 2 makes the handler clear the ids and call onAdCleared.
	 */
	final void notifyEmpty() {
		Message msg = new Message();
		msg.what = 2;
		this.handler.sendMessage(msg);
	}

	/**
	 * Code 0 makes the handler copy the ad's ids and call onAdReady with the container.
	 */
	final void notifySuccess() {
		Message msg = new Message();
		msg.what = 0;
		this.handler.sendMessage(msg);
	}

	/**
	 * Runs on the thread started by the constructor and needs config to be set. The form carries
	 * zdata, the encoded JSON {"web":{"k","exchangeid","testmode"},"status":"2"}, and t, a hash of
	 * zdata.
	 */
	public final void requestAd() {
		boolean notified = false;
		try {
			try {
				List urlParams = new ArrayList();
				JSONObject zdataObj = new JSONObject();
				JSONObject wObj = new JSONObject();

				wObj.put("k", this.config.getAppKey());
				wObj.put("exchangeid", this.config.getExchangeId());
				wObj.put("testmode", this.config.getTestMode());
				zdataObj.put("web", wObj);
				zdataObj.put("status", "2");

				String zdata = DiagnosticUtil.encode(zdataObj.toString());
				String t = DexConfigUpdater.shortHash(zdata);
				urlParams.add(new BasicNameValuePair("zdata", zdata));
				urlParams.add(new BasicNameValuePair("t", t));

				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
						urlParams);

				HttpPost post = new HttpPost(Constants.proxyUrl);
				post.addHeader("Accept-Encoding", "gzip");
				post.setEntity(entityRequest);

				HttpResponse response = DiagnosticUtil.getHttpClient().execute(post);

				// 检测请求是否成功
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = null;

					HttpEntity entity = response.getEntity();
					// The body is unzipped only when the response's Content-Encoding contains
					// gzip. Otherwise it is read as plain text.
					if ((entity.getContentEncoding() != null)
							&& (entity.getContentEncoding().getValue() != null)
							&& (entity.getContentEncoding().getValue()
									.contains("gzip")))
						strResult = DiagnosticUtil.readGzip(entity.getContent());
					else
						strResult = EntityUtils.toString(entity);

					// The reply must hold an exchange object with the string fields adshowtext,
					// adshowpic, adlink, consumeAppid, consumeUserid and htmlurl. The first three
					// are URL-decoded as UTF-8.
					JSONObject jsonObj = new JSONObject(strResult)
							.getJSONObject("exchange");
					// ad is assigned before any JSON field is read, so a missing key leaves a
					// partly filled ad, which the catch below clears.
					this.ad = new ExchangeAd();

					this.ad.setShowText(URLDecoder.decode(
							jsonObj.getString("adshowtext"), "utf-8"));

					String imgUrl = new String(URLDecoder.decode(
							jsonObj.getString("adshowpic"), "utf-8"));
					this.ad.setAdLink(URLDecoder.decode(
							jsonObj.getString("adlink"), "utf-8"));
					this.ad.setConsumeAppId(jsonObj.getString("consumeAppid"));
					this.ad.setConsumeUserId(jsonObj.getString("consumeUserid"));
					this.ad.setHtmlUrl(jsonObj.getString("htmlurl"));
				} else {
					// A non-200 status sends code 2 here, and the flag keeps code 1 from also
					// being sent below.
					notified = true;
					notifyEmpty();
				}
			} catch (IOException | JSONException e) {
				this.ad = null;
				Log.w(sdkTag, "exchange response incomplete", e);
			}
			// Reached only after the inner block or its catch finishes; an exception that escapes
			// to the outer catch skips this shutdown.
			DiagnosticUtil.getHttpClient().getConnectionManager().shutdown();
		} catch (Exception e) {
			// Any other exception, runtime ones included, turns debugging on in the shared
			// AdSettings and reports code 2.
			AdSettings.getInstance().setDebugging(true);
			notified = true;
			notifyEmpty();
			Log.w(sdkTag, "请求服务器异常，请求Kestrel互推资源失败");
		}
		// context is cast to Activity, so the constructor's ctx must be one. buildWebView is
		// queued on the UI thread, and code 0 is sent here without waiting for the page;
		// onPageFinished sends code 0 again.
		if (this.ad != null)
			((Activity) this.context).runOnUiThread(new WebViewLoadTask(this));
		if (this.ad != null)
			notifySuccess();
		else if (!notified) {
			Message msg = new Message();
			msg.what = 1;
			this.handler.sendMessage(msg);
		}
	}

	public final void setListener(ExchangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Must run on the UI thread after requestAd has set ad. At density 1.5 the WebView is 480 by
	 * 93 px, centred in a container as wide as the screen but at least 480 px, so a 320 px screen
	 * still gets a 480 px container.
	 */
	public final void buildWebView() {
		this.webWidth = scale(320.0D, this.density);
		this.webHeight = scale(62.0D, this.density);

		// An empty show text is only logged; the page still loads from htmlUrl.
		if ((this.ad.getShowText() == null)
				|| (this.ad.getShowText().equals("")))
			Log.d(sdkTag,
					"html content is null or length is 0");
		int orgWidth = 480;
		WebView newWebView = new WebView(this.activity);
		this.webView = newWebView;
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollbarOverlay(false);
		// Creating the client starts the 15-second load timeout, which is why it is set before
		// loadUrl.
		this.webView.setWebViewClient(new ExchangeWebViewClient(this, this));
		this.webView.loadUrl(this.ad.getHtmlUrl());

		RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(
				(int) this.webWidth, (int) this.webHeight);
		wlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.webView.setLayoutParams(wlp);

		// setLayerType exists from API 11.
		if (Build.VERSION.SDK_INT >= 11)
			this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		this.webView.setBackgroundColor(0);
		int internalWidth = this.screenWidth;
		if (internalWidth < orgWidth) {
			internalWidth = orgWidth;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				internalWidth, (int) this.webHeight);
		RelativeLayout relativeLayout = new RelativeLayout(this.activity);
		relativeLayout.setLayoutParams(params);

		relativeLayout.addView(this.webView, wlp);
		// container is the view that onAdReady hands to the listener.
		this.container = relativeLayout;
	}

	/**
	 * Returns early, with no request started and config left null, when the layout or its activity
	 * has been collected. exchangeId must not be null, because it is copied with new String.
	 */
	public MjExchangeWebview(WeakReference<MjLayout> layout, Context ctx,
			String key, String exchangeId, boolean testMode)
			throws PackageManager.NameNotFoundException {
		MjLayout lm = layout.get();
		if (lm == null) {
			return;
		}

		this.activity = lm.activityRef.get();
		if (this.activity == null) {
			return;
		}

		this.context = ctx;

		this.appKey = key != null ? new String(key) : null;
		this.exchangeId = new String(exchangeId);

		this.testMode = testMode;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = ctx.getApplicationContext().getResources()
				.getDisplayMetrics();
		this.density = displayMetrics.density;
		this.screenWidth = displayMetrics.widthPixels;

		this.config = new ExchangeConfig();

		// Manifest meta-data is read only when no key was passed. A key of "abc" gives curKey
		// "abc". A null key gives the ZHUAMOB_APPKEY meta-data value, or null when the app has no
		// meta-data.
		android.os.Bundle metaData = this.appKey != null ? null : ctx
				.getPackageManager()
				.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
		String curKey = metaData == null ? this.appKey : metaData
				.getString("ZHUAMOB_APPKEY");
		this.config.setAppKey(curKey);

		this.config.setExchangeId(this.exchangeId);
		// The flag is inverted for the server: testMode true sends testmode 0, and false sends 1.
		if (this.testMode)
			this.config.setTestMode(0);
		else
			this.config.setTestMode(1);
		// The request runs off the calling thread, and its results come back through the handler.
		new Thread(new ExchangeRequestTask(this)).start();
	}
}
