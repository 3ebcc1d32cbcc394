/*
 * Calls buildWebView on the UI thread, where requestAd posts it.
 */
package com.mj.ad;

final class WebViewLoadTask implements Runnable {
	private MjExchangeWebview exchange;

	WebViewLoadTask(MjExchangeWebview view) {
		this.exchange = view;
	}

	public final void run() {
		this.exchange.buildWebView();
	}
}
