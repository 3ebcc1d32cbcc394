package com.mt.airad;

/**
 * The data of the ad-list request (1004): where the device is, as LocationHelper put it in
 * Session (place names in mode, network, connection; latitude in state, longitude in extra).
 */
final class DeviceInfo {
	String mode;
	String network;
	String connection;
	String state;
	String extra;

	final String build() {
		String query = "";
		query = RequestParams2.appendParam(query, "mode", mode);
		query = RequestParams2.appendParam(query, "network", network);
		query = RequestParams2.appendParam(query, "connection", connection);
		query = RequestParams2.appendParam(query, "state", state);
		query = RequestParams2.appendParam(query, "extra", extra);
		return query;
	}
}
