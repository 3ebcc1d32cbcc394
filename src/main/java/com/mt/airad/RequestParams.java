package com.mt.airad;

/**
 * One request for HttpSessionClient: url is the encrypted server address, payload the data sent,
 * tag names the request ("online" goes out without the stored session cookies), timeout is in ms.
 */
final class RequestParams {
	String tag;
	String url;
	String payload;
	boolean flag;
	int timeout;
}
