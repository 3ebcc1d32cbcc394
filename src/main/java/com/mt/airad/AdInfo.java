package com.mt.airad;

/**
 * One ad of the server's list. Its page is host + bundleUrl; uuid tells the queued ads apart.
 * shown and clicked are set when the banner first shows it and when the user first opens it.
 */
final class AdInfo {
	String uuid;
	String adId;
	String host;
	String bundleUrl;
	boolean shown;
	boolean clicked;
}
