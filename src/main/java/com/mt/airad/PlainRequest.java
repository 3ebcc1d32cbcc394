package com.mt.airad;

/**
 * The data of an impression report (1005): the ad and the device's longitude (extra) and latitude
 * (state).
 */
class PlainRequest {
	String action;
	String extra;
	String state;

	final String build() {
		String query = "";
		query = RequestParams2.appendParam(query, "action", action);
		query = RequestParams2.appendParam(query, "extra", extra);
		query = RequestParams2.appendParam(query, "state", state);
		return query;
	}
}
