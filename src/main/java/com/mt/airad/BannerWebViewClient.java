package com.mt.airad;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

final class BannerWebViewClient extends WebViewClient {

		private final AdInstance ad;
		private final JsBridge adRequest;

		private BannerView banner;

		BannerWebViewClient(BannerView banner, AdInstance ad, JsBridge adRequest) {
			this.banner = banner;
			this.ad = ad;
			this.adRequest = adRequest;
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			AdLog.logDebug("shouldOverrideUrlLoading: " + url);
			boolean loadUrl = true;
			if (url == null)
				return loadUrl;

			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// if it does not start with http:// or https://, try to handle as intent. If
				// exception, try handling as internal js request
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					banner.context.startActivity(intent);

				} catch (Exception ex) {
					// could not handle as intent (probably bad js request)
					if (url.startsWith("js-frame")) {
						String[] args = url.split(":");
						if (args.length < 4)
							return loadUrl;
						try {
							for (int i = 0; i < args.length; i++) {
								args[i] = URLDecoder.decode(args[i]);
								AdLog.logDebug("arg" + i + " : " + args[i]);
							}
						} catch (Exception e) {

						}
						String js = args[1];
						String uid = args[2];
						String ref = args[3];
						adRequest.handleJsCall(js, ref, uid);
					}
				}
			} else {
				// If it starts with http:// or https:// process as a normal url loading
				loadUrl = super.shouldOverrideUrlLoading(view, url);
			}

			return loadUrl;
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			AdLog.logDebug(new StringBuilder(String.valueOf(ad.controller.adId)).append(" : bannerView Load finished").toString());

			ad.webView.setVerticalScrollBarEnabled(false);

			banner.showAd(ad);


			super.onPageFinished(view, url);
		}

	}
