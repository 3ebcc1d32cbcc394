package com.ralrorix.banner.util;

import android.content.Context;

import com.ralrorix.banner.AdManager2;
import com.ralrorix.banner.AdRequest2;

/** Reports what the user did with an ad, by its id: code 2 a download started, 3 a download done. */
public class AdStatistics {
	private static AdStatistics instance;

	public static synchronized AdStatistics getInstance() {
		if (instance == null) {
			instance = new AdStatistics();
		}
		return instance;
	}

	/** Call on a thread with a Looper, as the panel's buttons and handler are. */
	public void report(Context context, int id, int code) {
		new AdRequest2(context).report(context, AdManager2.getInstance(context).getRequestInfo(), id, code);
	}
}
