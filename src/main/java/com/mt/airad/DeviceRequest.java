package com.mt.airad;

/**
 * The data of the online request (1001): the app, the device facts of AppConstants and, in
 * status, DeviceInitChecker's flag ("1" when the device's id has changed since last time).
 */
final class DeviceRequest extends SdkRequest {
	String brand;
	String manufacturer;
	String screenWidth;
	String screenHeight;
	String density;
	String language;
	String country;
	String timeZone;
	String packageName;

	final String build() {
		String query = "";
		query = RequestParams2.appendParam(query, "appId", appId);
		query = RequestParams2.appendParam(query, "sdkVersion", sdkVersion);
		query = RequestParams2.appendParam(query, "channel", channel);
		query = RequestParams2.appendParam(query, "adUrl", adUrl);
		query = RequestParams2.appendParam(query, "status", status);
		query = RequestParams2.appendParam(query, "deviceId", deviceId);
		query = RequestParams2.appendParam(query, "imsi", imsi);
		query = RequestParams2.appendParam(query, "macAddress", macAddress);
		query = RequestParams2.appendParam(query, "androidId", androidId);
		query = RequestParams2.appendParam(query, "osVersion", osVersion);
		query = RequestParams2.appendParam(query, "model", model);
		query = RequestParams2.appendParam(query, "brand", brand);
		query = RequestParams2.appendParam(query, "manufacturer", manufacturer);
		query = RequestParams2.appendParam(query, "screenWidth", screenWidth);
		query = RequestParams2.appendParam(query, "screenHeight", screenHeight);
		query = RequestParams2.appendParam(query, "density", density);
		query = RequestParams2.appendParam(query, "language", language);
		query = RequestParams2.appendParam(query, "country", country);
		query = RequestParams2.appendParam(query, "timeZone", timeZone);
		query = RequestParams2.appendParam(query, "packageName", packageName);
		return query;
	}
}
