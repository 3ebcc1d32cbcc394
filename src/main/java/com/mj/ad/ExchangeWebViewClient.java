/*
 * Watches the ad WebView. Creating it arms a 15-second timeout; a finished page cancels that
 * timeout and reports success, and each link tap leads to at most one browser launch of the ad
 * link. buildWebView passes the same MjExchangeWebview as both constructor arguments.
 */
package com.mj.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mj.constants.Constants;

import java.util.Timer;

final class ExchangeWebViewClient extends WebViewClient {
	private MjExchangeWebview exchange;
	private MjExchangeWebview exchangeView;

	public ExchangeWebViewClient(MjExchangeWebview exchange,
			MjExchangeWebview view) {
		this.exchange = exchange;
		this.exchangeView = view;
		// The timer is kept on the view so onPageFinished can cancel it; if it fires first,
		// WebViewTimeoutTask stops the load and reports code 2.
		this.exchangeView.timeoutTimer = new Timer();
		this.exchangeView.timeoutTimer.schedule(
				new WebViewTimeoutTask(exchange), 15000L);
	}

	public final void onPageFinished(WebView view, String url) {
		Log.d(Constants.sdkTag, "KestrelExchange webView load finished");

		if (this.exchangeView.timeoutTimer != null) {
			this.exchangeView.timeoutTimer.cancel();
		}
		if (this.exchange.context != null) {
			this.exchange.notifySuccess();
		} else {
			Log.w(Constants.sdkTag,
					"onPageFinished Layout reference fail  will sleep");
		}
		super.onPageFinished(view, url);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);

		String scheme = uri.getScheme();
		String host = uri.getHost();
		if ((!scheme.equalsIgnoreCase("https"))
				&& (!scheme.equalsIgnoreCase("http")))
			return true;
		if (host == null)
			return true;
		String newWindow = uri.getQueryParameter("new_window");
		if (newWindow != null)
			return true;
		Context activity = this.exchange.activity;

		String redirectURL = this.exchange.ad.getAdLink();

		if (redirectURL != null) {
			Log.i(Constants.sdkTag, "url=" + url);

			String protocol = new String("http://");
			int len = protocol.length();
			if (((redirectURL.length() >= len)
					&& (redirectURL.substring(0, len).compareTo(
							new String(protocol)) == 0))
					|| redirectURL.startsWith("https://")) {
				Log.i(Constants.sdkTag, "Begin OnClick action.....");
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(redirectURL));
				activity.startActivity(intent);
			}
		}
		return true;
	}
}
