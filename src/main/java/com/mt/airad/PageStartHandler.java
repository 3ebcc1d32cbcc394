package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the browser's progress bar once the page has loaded, uncovering its address.
 */
final class PageStartHandler extends Handler {

	private WebPageView ja;

	PageStartHandler(WebPageView ja) {
		this.ja = ja;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (ja.progressBar != null) {
			ja.progressBar.setVisibility(View.GONE);
		}
	}
}
