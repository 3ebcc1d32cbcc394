package com.mt.airad;

/**
 * The latitude (state) and longitude (extra), as RequestParams2.createReportParams fills them.
 */
final class StartRequest {
	String state;
	String extra;
}
