package com.mt.airad;

/**
 * The data of a content-closed report (1007): the ad.
 */
final class TokenRequest {
	String adPoint;

	final String build() {
		return RequestParams2.appendParam("", "adPoint", adPoint);
	}
}
