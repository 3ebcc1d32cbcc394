package com.mt.airad;

import android.os.Handler;
import android.os.Message;

/**
 * Opens, on top of the current page, the content that a page's loadAd call names (obj holds the ad
 * id and the address).
 */
final class DownloadMessageHandler extends Handler {

	private MultiAD ja;

	DownloadMessageHandler(MultiAD ja) {
		this.ja = ja;
	}

	@Override
	public final void handleMessage(Message msg) {
		String[] info = (String[]) msg.obj;
		ja.openDialogAd(info[0], info[1]);
	}
}
