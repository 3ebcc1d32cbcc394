package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the content's progress bar once the page has loaded.
 */
final class AdHideHandler extends Handler {

	private AdDialogView ja;

	AdHideHandler(AdDialogView ja) {
		this.ja = ja;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (ja.progressBar != null) {
			ja.progressBar.setVisibility(View.GONE);
		}
	}
}
