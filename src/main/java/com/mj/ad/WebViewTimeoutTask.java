package com.mj.ad;

import android.util.Log;

import com.mj.constants.Constants;

import java.util.TimerTask;

final class WebViewTimeoutTask extends TimerTask {
	private MjExchangeWebview exchange;

	public WebViewTimeoutTask(MjExchangeWebview exchange) {
		this.exchange = exchange;
	}

	/**
	 * Runs on the Timer thread after 15 s unless onPageFinished cancelled the timer. notifyEmpty
	 * hands the result over to the handler's thread.
	 */
	public final void run() {
		if (this.exchange.context != null) {
			Log.w(Constants.sdkTag,
					"KestrelLayoutExchange webView load timeout");
			if (this.exchange.webView != null)
				this.exchange.webView.stopLoading();
			this.exchange.notifyEmpty();
		} else {
			Log.w(Constants.sdkTag,
					"WebViewTimeoutTask KestrelLayout reference fail  will sleep");
		}
	}
}
