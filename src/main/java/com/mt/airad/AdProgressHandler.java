package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the content's loading progress (what, 0 to 100) on its bar; at 100 the bar is hidden half a
 * second later.
 */
final class AdProgressHandler extends Handler {

	private AdDialogView ja;

	AdProgressHandler(AdDialogView ja) {
		this.ja = ja;
	}

	@Override
	public final void handleMessage(Message msg) {
		int pro = msg.what;
		if (ja.progressBar != null) {
			ja.progressBar.setProgress(pro);
			if (pro == 100) {
				ja.loadHandler.sendEmptyMessageDelayed(0, 500);
			} else if (pro != 0) {
				ja.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
