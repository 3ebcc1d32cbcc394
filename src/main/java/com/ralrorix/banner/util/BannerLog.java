package com.ralrorix.banner.util;

import android.util.Log;

/** The library's log, under the tag "ralrorix". */
public class BannerLog {
	public static void debug(String message) {
		Log.d("ralrorix", message);
	}
}
