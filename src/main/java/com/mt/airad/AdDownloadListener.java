package com.mt.airad;

import android.content.Context;
import android.webkit.DownloadListener;

/**
 * Downloads the files that a content page links to with the SDK's downloader, as the page's
 * download command does.
 */
final class AdDownloadListener implements DownloadListener {

	private AdContentView owner;

	AdDownloadListener(AdContentView owner, Context context) {
		this.owner = owner;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		new AdFetchTask(owner.jsBridge).execute(new String[] { url });
	}
}
