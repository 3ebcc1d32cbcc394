/*
 * Fixed values for the SDK: timeouts, file and directory names, preference and cookie key names, a
 * version-based path and user agent, encoded strings and an asset name list. Only encodedString1,
 * encodedString4 to encodedString7, preferenceName and assetNames are visible outside the class.
 */
package com.mt.airad;

final class Constants {

	private static int connectTimeout = 10000;
	private static int readTimeout = 15000;
	private static String cameraFileName = "camera_pic.jpg";
	private static String downloadDir = "/download/";

	private static String lastCloseTimeKey = "airad_last_close_time_in_millis";
	private static String zeroValue = "0";
	private static String sdkVersion = "1.3.2";

	static String encodedString1 = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTsAlr8d8U7mM=";
	private static String encodedString2 = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTtAgNfSJrXwOfNsEYmx4x_w==";
	private static String encodedString3 = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTtAgNfSJrXwMjlUd0zZ7BTAjldlM56kJ7";
	static String encodedString4 = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTrDrSGf-LNX8=";
	static String encodedString5 = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQT_tuBtBw0dU7UW3rCFqLK0g==";
	static String encodedString6 = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTnvQwvzqbC3oI5XZTOepCew==";
	static String encodedString7 = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTrgLfKsKBJDb-ECj5LVLgYw==";

	private static int defaultTimeout = 15000;
	private static int mediumTimeout = 10000;
	private static float halfScale = 0.5f;
	private static int loadTimeout = 15000;
	private static int sessionTimeout = 600000;

	/**
	 * Static initializers run in declaration order, and sdkVersion is declared above, so this path
	 * evaluates to "Android/data/.airAD/1.3.2/".
	 */
	private static String appDataPath = "Android/data/.airAD/"
	    + sdkVersion + "/";
	static String preferenceName = "airad_preference";
	/**
	 * Evaluates to "airad-1.3.2/java/android/mogo", the same text HttpSessionClient writes out as
	 * a literal for its user agent.
	 */
	private static String userAgent = "airad-" + sdkVersion + "/java/android/mogo";
	private static String dataKey = "data";
	/**
	 * These names match literals that HttpSessionClient uses as cookie names and PrefsStore keys.
	 * Editing a value here does not change those call sites, so both places must change together.
	 */
	private static String reqCookieName = "req";
	private static String reqlCookieName = "reql";
	private static String reqSessionIdKey = "req session id";
	private static String reqlSessionIdKey = "reql session id";
	private static String sessionDomainKey = "session domain";
	private static String pathRoot = "/";
	private static String sessionDayKey = "session modified day of year";

	protected static final String[] assetNames = new String[]{"close",
	    "banner_bg", "ad_conner"};

}
