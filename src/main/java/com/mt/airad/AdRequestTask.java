package com.mt.airad;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.Calendar;

/**
 * Downloads the file that a page's openApp call attaches to its intent, then offers to open the
 * app with it.
 */
final class AdRequestTask extends AsyncTask {

	private JsBridge ja;
	private Intent intent;

	AdRequestTask(JsBridge ja, Intent intent) {
		this.ja = ja;
		this.intent = intent;
	}

	@Override
	protected final Object doInBackground(Object... s) {
		// The caller passes a real String[]; only the first URL is used.
		String[] surl = (String[]) s;
		long now = Calendar.getInstance().getTimeInMillis();
		JsBridge.showDownloadNotice(ja.context, 0, surl[0], now);
		return AdRequester.getInstance().download(ja.multiAd, now, surl[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		DownloadDialogs.getInstance().showImageDownloadDialog(ja.context, intent, (String) result);
	}
}
