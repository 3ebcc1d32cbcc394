package com.mt.airad;

/**
 * The app and the device in short, as RequestParams2.createHeartbeatParams fills them.
 */
class SdkRequest {
	String appId;
	String sdkVersion;
	String channel;
	String adUrl;
	String status;
	String deviceId;
	String imsi;
	String macAddress;
	String androidId;
	String osVersion;
	String model;
}
