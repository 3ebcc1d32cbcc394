/*
 * Handles each queued ad on this handler's thread. It gives the ad a pooled web view, then either
 * wires up a client and loads the controller's host plus bundle URL (when AdManager3 reports ready
 * and a controller exists) or shows the ad at once.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

	final class BannerLoadHandler extends Handler {

		private BannerView banner;

		BannerLoadHandler(BannerView banner) {
			this.banner = banner;

		}

		@Override
		public final void handleMessage(Message msg) {
			AdInstance ad = (AdInstance) msg.obj;

			WebView webView = WebViewPool.getInstance().createWebView(banner.context);
			ad.webView = webView;
			if (AdManager3.isReady(banner.context) && ad.controller != null) {
				banner.loadAd(ad);
				webView.loadUrl(ad.controller.host + ad.controller.bundleUrl);

			} else {
				banner.showAd(ad);
			}

			super.handleMessage(msg);
		}

	}
