package com.ralrorix.ad;

import android.content.Context;

import com.ralrorix.banner.AdManager2;

/** Entry point of the push banner library. */
public class RalrorixAdsManager {
	private static RalrorixAdsManager instance;

	public static synchronized RalrorixAdsManager getInstance() {
		if (instance == null) {
			instance = new RalrorixAdsManager();
		}
		return instance;
	}

	/**
	 * Call on the UI thread. With show set, the floating banner asks the server for its ads and
	 * appears once they arrive.
	 */
	public void receivePushMessage(Context context, boolean show) {
		if (show) {
			AdManager2.getInstance(context).requestBanner();
		}
	}
}
