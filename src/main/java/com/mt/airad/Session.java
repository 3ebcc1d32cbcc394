/*
 * Process-wide static values for the current ad session: ids, several mode strings that start at
 * "0", and the "req" cookie value that HttpSessionClient copies in whenever a response carries
 * that cookie.
 */
package com.mt.airad;

final class Session {
	protected static String adId;
	protected static String stateCode;
	static String deviceId;
	protected static String modeValue = "0";
	protected static String networkValue = "0";
	protected static String connectionValue = "0";
	protected static String stateValue = "0";
	protected static String extraValue = "0";
	private static String cookieDomain;
	protected static String uuidHash;
	protected static String reqCookieValue;
	protected static String adUrl;

}
