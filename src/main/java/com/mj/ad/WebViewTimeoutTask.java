package com.mj.ad;

import android.util.Log;
import android.webkit.WebView;

import com.mj.constants.Constants;

import java.util.TimerTask;

final class WebViewTimeoutTask extends TimerTask {
	private MjExchangeWebview exchange;

	public WebViewTimeoutTask(MjExchangeWebview exchange) {
		this.exchange = exchange;
	}

	/**
	 * Runs on the Timer thread after 15 s unless onPageFinished cancelled the timer. stopLoading is
	 * posted to the WebView's thread, and notifyEmpty hands the result over to the handler's thread.
	 */
	public final void run() {
		if (this.exchange.context != null) {
			Log.w(Constants.sdkTag,
					"KestrelLayoutExchange webView load timeout");
			final WebView webView = this.exchange.webView;
			if (webView != null)
				webView.post(new Runnable() {
					public void run() {
						webView.stopLoading();
					}
				});
			this.exchange.notifyEmpty();
		} else {
			Log.w(Constants.sdkTag,
					"WebViewTimeoutTask KestrelLayout reference fail  will sleep");
		}
	}
}
