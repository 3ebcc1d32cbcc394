/*
 * Holds fixed configuration values as static fields: numeric codes kept as strings, a version
 * label, a cache file suffix, two byte sizes and one int timeout. Every field is private except
 * encodedString. That makes encodedString the one value here that other classes in the package can
 * read. The class is final and has no methods.
 */
package com.mt.airad;

final class AdConfig {

	private static String eventLoadStart = "100";
	private static String eventLoadSuccess = "101";
	private static String eventLoadFail = "102";
	private static String eventClick = "103";
	private static String eventClose = "104";
	
	private static String eventShow = "200";
	private static String eventReward = "201";
	private static String eventSkip = "202";
	private static String eventReplay = "203";
	
	private static String eventShare = "204";
	private static String eventOpenBrowser = "205";
	private static String eventDownload = "206";
	private static String eventInstall = "207";
	
	private static String eventTrack = "208";
	private static String eventReport = "209";
	private static String eventError = "210";
	private static String eventTimeout = "211";
	private static String eventCancel = "212";
	
	private static String stateReady = "300";
	private static String stateDone = "301";
	
	private static String versionLabel = "0.1";

	private static String typeOne = "1";
	private static String typeTwo = "2";
	private static String typeThree = "3";
	private static String typeZero = "0";
	private static String flagOne = "1";

	/**
	 * Package-visible, unlike every other field in this class, and kept in encoded form as it
	 * stands.
	 */
	static String encodedString = "qfi225cvhovLl0MZJ9e0-76fWM54xCqf8XehGVENDGsI5XZTOepCew==";
	private static String cacheSuffix = ".cache";

	/**
	 * The three int fields hold plain numbers, unlike the string codes. maxCacheBytes (500000) is
	 * five times minCacheBytes (100000).
	 */
	private static int shortTimeout = 20000;
	private static int maxCacheBytes = 500000;
	private static int minCacheBytes = 100000;

	private static String levelOne = "1";
	private static String levelTwo = "2";
	private static String levelThree = "3";
	private static String levelFour = "4";
	private static String levelFive = "5";
	/**
	 * typeTwoAlt holds the same "2" as typeTwo and levelTwo, so equal strings here do not identify
	 * which field they came from.
	 */
	private static String typeTwoAlt = "2";

	/**
	 * These codes reuse strings from the first block. codeRequestOk through codeRequestSkip equal
	 * eventLoadStart through eventClick ("100" to "103"), so a value alone does not tell which
	 * group it belongs to.
	 */
	private static String codeRequestOk = "100";
	private static String codeRequestRetry = "101";
	private static String codeRequestFail = "102";
	private static String codeRequestSkip = "103";
	private static String code110 = "110";
	private static String code111 = "111";
	private static String code104Alt = "104";
	private static String code107 = "107";
	private static String code109 = "109";
}
