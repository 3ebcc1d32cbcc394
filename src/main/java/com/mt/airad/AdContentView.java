/*
 * Hosts a full-size white panel that shows an ad's web page in a WebView and slides the panel in
 * and out. show passes the url to loadUrl, which builds and configures the WebView on first use
 * and then loads the page. The WebView is wired to an AdWebViewClient for page start, page finish
 * and link handling, to a chrome client matched to the API level for progress, and to a download
 * listener. show then wraps the WebView in a new JsBridge and slides the panel up. hide slides the
 * panel down and notifies the caller's handler through SlideOutListener when the animation ends.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Ad content view.
 */
class AdContentView extends RelativeLayout {

	/**
	 * The panel starts GONE, so the first show() runs its slide-in. appId and slotId are kept for
	 * the JsBridge that each show() creates.
	 */
	protected AdContentView(Context context, String appId, String slotId) {
		super(context);

		this.appId = appId;
		this.slotId = slotId;

		setVisibility(View.GONE);

		setBackgroundColor(Color.WHITE);

		// This vertical layout fills the panel and is where the WebView is added later.
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	}

	/**
	 * Initializes the WebView and adds it to the content layout.
	 * 
	 * @param context
	 *            the context.
	 */
	private void initWebView(Context context, Handler onProgressHandler,
			Handler onCompletionHandler, Handler... handlers) {
		// Builds the same setup as the lazy branch of loadUrl, but with the supplied context
		// instead of getContext(). A change to one block needs the same change in the other.
		webView = new WebView(context);

		// 屏蔽广告前端页面的内容
		webView.setEnabled(false);

		WebSettings settings;

		settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		// Settings are applied in tiers by API level, and each group runs only where SDK_INT
		// reaches the level checked. Below 4, no chrome client is set, so onProgressHandler is
		// never used.
		final int sdkVersion = android.os.Build.VERSION.SDK_INT;

		if (sdkVersion >= 4) {
			final String brand = android.os.Build.MANUFACTURER;
			// Caching is turned off for manufacturers whose name starts with the listed prefix (in
			// either case of its first letter), and for one listed model below API 14. Every other
			// device serves cached content first and falls back to the network.
			if (brand.startsWith("Sony") || brand.startsWith("sony")) {
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			} else if (Build.MODEL.equals("GT-I9100")
					&& Build.VERSION.SDK_INT < 14) {
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			} else {
				settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			settings.setSupportMultipleWindows(false);
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setLightTouchEnabled(false);
		}

		if (sdkVersion >= 5) {
			settings.setDatabaseEnabled(true);
			settings.setGeolocationEnabled(true);
		}

		if (sdkVersion >= 7) {
			settings.setLoadWithOverviewMode(true);
			settings.setAppCacheEnabled(true);
			// The app cache limit is 10 * 1024 * 1024 = 10485760 bytes.
			settings.setAppCacheMaxSize(10 * 1024 * 1024);
			settings.setDomStorageEnabled(true);
		}

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// The client gets this view so that onPageFinished can enable webView and js-frame urls
		// can reach jsBridge. onCompletionHandler receives the url when a page finishes, and
		// handlers[0], if present, gets a message when a page starts.
		webView.setWebViewClient(new AdWebViewClient(this, context,
				onCompletionHandler, handlers));
		AdLog.logDebug("android sdk version:" + sdkVersion);

		// The chrome client is chosen by level: 8 and up, exactly 7, 5 or 6, or exactly 4. Each
		// one gets onProgressHandler.
		if (sdkVersion >= 8) {
			webView.setWebChromeClient(new AdChromeClientApi8(onProgressHandler));
		} else if (sdkVersion == 7) {
			webView.setWebChromeClient(new AdChromeClientApi7(onProgressHandler));
		} else if (sdkVersion > 4 && sdkVersion < 7) {
			webView.setWebChromeClient(new AdChromeClientApi5(onProgressHandler));
		} else if (sdkVersion == 4) {
			webView.setWebChromeClient(new AdChromeClientApi4(onProgressHandler));
		}

		webView.setDownloadListener(new AdDownloadListener(this, context));

		// Padding is 32 dp converted to pixels. At a density of 1.5, each side is (int)(32 * 1.5)
		// = 48 px.
		final float scale = context.getResources().getDisplayMetrics().density;

		webView.setPadding((int) (32 * scale), (int) (32 * scale),
				(int) (32 * scale), (int) (32 * scale));

		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		contentLayout.addView(webView, layoutParams);

	}

	/**
	 * Shows the view in the application.
	 */
	private static void showView(View child) {
		// This acts only when the child is not already visible, so repeated calls don't restart
		// the animation. The translate runs from one own height below (y delta 1) to its place
		// over 500 ms.
		if (child.getVisibility() != VISIBLE) {
			child.setVisibility(VISIBLE);

			AnimationSet set = new AnimationSet(true);

			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					1, Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(500);
			set.addAnimation(animation);

			child.startAnimation(set);
		}
	}

	/**
	 * Hides the view in the application.
	 * 
	 * @param handler
	 *            notified when the slide-out animation ends.
	 */
	private void hideView(View child, Handler handler) {
		// The child is set GONE before its slide-down starts. When the animation ends,
		// SlideOutListener sends an empty message to handler if handler is non-null.
		if (child.getVisibility() == VISIBLE) {
			child.setVisibility(GONE);

			TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1);
			slideOut.setAnimationListener(new SlideOutListener(this, handler));
			slideOut.setDuration(500);

			child.startAnimation(slideOut);
		}
	}

	/**
	 * Loads an url, creating the WebView first if needed.
	 * 
	 * @param url
	 *            the value of url to load.
	 */
	private void loadUrl(String url, Handler onProgressHandler,
			Handler onCompletionHandler, Handler... handlers) {
		// A null url does nothing, leaving webView as it was (still null before any load). show
		// then builds jsBridge over whatever webView holds.
		if (url != null) {
			// The WebView is built only once. Later calls reuse it, so the handlers passed on
			// later calls are not wired to it.
			if (webView == null) {
				Context context = getContext();
				webView = new WebView(context);

				// 屏蔽广告前端页面的内容
				webView.setEnabled(false);

				WebSettings settings;

				settings = webView.getSettings();

				settings.setJavaScriptEnabled(true);
				final int sdkVersion = android.os.Build.VERSION.SDK_INT;

				if (sdkVersion >= 4) {
					final String brand = android.os.Build.MANUFACTURER;
					if (brand.startsWith("Sony") || brand.startsWith("sony")) {
						settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					} else if (Build.MODEL.equals("GT-I9100")
							&& Build.VERSION.SDK_INT < 14) {
						settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					} else {
						settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					}
					settings.setSupportMultipleWindows(false);
					settings.setJavaScriptEnabled(true);
					settings.setPluginsEnabled(true);
					settings.setAllowFileAccess(true);
					settings.setJavaScriptCanOpenWindowsAutomatically(true);
					settings.setLightTouchEnabled(false);
				}

				if (sdkVersion >= 5) {
					settings.setDatabaseEnabled(true);
					settings.setGeolocationEnabled(true);
				}

				if (sdkVersion >= 7) {
					settings.setLoadWithOverviewMode(true);
					settings.setAppCacheEnabled(true);
					settings.setAppCacheMaxSize(10 * 1024 * 1024);
					settings.setDomStorageEnabled(true);
				}

				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setWebViewClient(new AdWebViewClient(this, context,
						onCompletionHandler, handlers));
				AdLog.logDebug("android sdk version:" + sdkVersion);

				if (sdkVersion >= 8) {
					webView.setWebChromeClient(new AdChromeClientApi8(onProgressHandler));
				} else if (sdkVersion == 7) {
					webView.setWebChromeClient(new AdChromeClientApi7(onProgressHandler));
				} else if (sdkVersion > 4 && sdkVersion < 7) {
					webView.setWebChromeClient(new AdChromeClientApi5(onProgressHandler));
				} else if (sdkVersion == 4) {
					webView.setWebChromeClient(new AdChromeClientApi4(onProgressHandler));
				}

				webView.setDownloadListener(new AdDownloadListener(this,
						context));

				final float scale = context.getResources()
						.getDisplayMetrics().density;

				webView.setPadding((int) (32 * scale), (int) (32 * scale),
						(int) (32 * scale), (int) (32 * scale));

				LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);

				contentLayout.addView(webView, layoutParams);
			}
			// Focus is requested on every load so the page can take key and touch input. The
			// WebView stays disabled until AdWebViewClient.onPageFinished enables it.
			webView.setFocusableInTouchMode(true);
			webView.requestFocus();
			webView.loadUrl(url);
		}
	}

	/**
	 * Hides the content view.
	 */
	protected final void hide(Handler onCompletionHandler) {
		// If the panel isn't visible, nothing happens and onCompletionHandler is never notified.
		// Otherwise the panel goes GONE at once and slides down one own height over 500 ms.
		// SlideOutListener then sends an empty message to onCompletionHandler.
		if (getVisibility() == VISIBLE) {
			setVisibility(GONE);

			TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			slideOut.setAnimationListener(new SlideOutListener(this,
					onCompletionHandler));
			slideOut.setDuration(500);

			startAnimation(slideOut);
		}

	}

	/**
	 * 加载url并显示内容页面
	 * 
	 * @param url
	 *            the url to load.
	 */
	protected final void show(String url, Handler onProgressHandler,
			Handler onCompletionHandler, Handler... handlers) {
		// Loading runs first so that webView exists (unless url is null) before the bridge wraps
		// it.
		loadUrl(url, onProgressHandler, onCompletionHandler, handlers);

		// A new JsBridge is made on every show. It replaces the one that AdWebViewClient
		// dispatches js-frame calls to.
		jsBridge = new JsBridge(getContext(), webView, appId, slotId);

		// The panel slides in from one own height below over 500 ms, but only when it is not
		// already visible. A second show while visible just loads the new url.
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);

			AnimationSet set = new AnimationSet(true);

			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			set.addAnimation(animation);

			startAnimation(set);
		}
	}

	/**
	 * This is null until the first non-null url is loaded. AdWebViewClient reads it directly to
	 * enable it after a page finishes.
	 */
	WebView webView;

	LinearLayout contentLayout;

	/**
	 * Rebuilt by each show call, and read by AdWebViewClient to handle js-frame calls.
	 */
	JsBridge jsBridge;

	String appId;

	String slotId;
}
