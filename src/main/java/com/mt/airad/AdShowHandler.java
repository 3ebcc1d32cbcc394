package com.mt.airad;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the content's close button when its page has finished loading.
 */
final class AdShowHandler extends Handler {

	private AdDialogView ja;

	AdShowHandler(AdDialogView ja) {
		this.ja = ja;
	}

	@Override
	public final void handleMessage(Message msg) {
		ja.showCloseButton();
	}
}
