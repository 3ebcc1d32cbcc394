package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * Notes when the browser's page started loading, for the load time that ScriptDataHandler reports.
 */
final class PageErrorHandler extends Handler {

	private WebPageView ja;

	PageErrorHandler(WebPageView ja) {
		this.ja = ja;
	}

	@Override
	public final void handleMessage(Message msg) {
		ja.timestamp = Calendar.getInstance().getTimeInMillis();
	}
}
