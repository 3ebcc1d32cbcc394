/*
 * Gathers request parameters for the ad server. Static factories fill request objects for
 * impression, click, conversion, init, heartbeat and log calls from shared Session and
 * AppConstants values. An instance made with a Context collects device and network details through
 * collectInfo and encodes them with buildQuery as a key=value query string. collectInfo must run
 * first, because buildQuery only reads the fields it sets. The session id is created only while
 * Session.deviceId is null and is reused after that.
 */
package com.mt.airad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.Random;

class RequestParams2 {
	private String sessionId;
	private String dataVersion;
	private String sdkVersion;
	private String deviceId;
	private String timestamp;
	private String operatorName;
	private String phoneTypeName;
	private String networkTypeName;
	private String connectionType;
	private String action;
	private String scene;

	private Context context;
	private TelephonyManager telephonyManager;

	/**
	 * Leaves context and telephonyManager null, so the telephony getters return empty strings.
	 */
	RequestParams2() {
	}

	/**
	 * telephonyManager stays null when the context is null; collectInfo tries to fetch it again
	 * later.
	 */
	public RequestParams2(Context applicationContext) {
		this.context = applicationContext;
		if(context != null) {
			telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		}
	}

	protected static PlainRequest createImpressionParams(String adAction) {
		PlainRequest params = new PlainRequest();
		params.action = adAction;
		params.extra = Session.extraValue;
		params.state = Session.stateValue;
		return params;
	}

	/**
	 * 用于查询的从参数转换为url的参数
	 */
	static String appendParam(String query, String key, String value) {
		// Null or empty values are skipped, so an absent field leaves no key, and the first pair
		// gets no leading "&". For example, ("", "sv", "1.3.2") gives "sv=1.3.2", and then adding
		// t=5 gives "sv=1.3.2&t=5". Values are appended as they are, without URL encoding.
		if(value == null || value.equals("")) {
			return query;
		}
		if(query.equals("")) {
			query += key + "=" + value;
		} else {
			query += "&" + key + "=" + value;
		}
		return query;
	}

	protected static TimedRequest createClickParams(String adAction) {
		TimedRequest params = new TimedRequest();
		params.action = adAction;
		params.extra = Session.extraValue;
		params.state = Session.stateValue;
		return params;
	}

	/**
	 * The init request carries the fullest device profile of these factories, with status always
	 * set to "0".
	 */
	protected static DeviceRequest createInitParams() {
		DeviceRequest params = new DeviceRequest();
		params.appId = AdConfig2.getAppId();
		params.sdkVersion = getSdkVersion();
		params.channel = AppConstants.channel;
		params.adUrl = Session.adUrl;
		params.status = "0";
		params.imsi = AppConstants.imsi;
		params.macAddress = AppConstants.macAddress;
		params.androidId = AppConstants.androidId;
		params.osVersion = AppConstants.osVersion;

		params.model = AppConstants.model;
		params.brand = AppConstants.brand;
		params.manufacturer = AppConstants.manufacturer;
		params.screenWidth = AppConstants.screenWidth;
		params.screenHeight = AppConstants.screenHeight;
		params.density = AppConstants.density;
		params.language = AppConstants.language;
		params.country = AppConstants.country;
		params.timeZone = AppConstants.timeZone;
		params.packageName = AppConstants.packageName;

		params.deviceId = AppConstants.deviceId;
		return params;
	}

	/**
	 * The conversion request carries only the ad point and no session values.
	 */
	protected static TokenRequest createConversionParams(String adPoint) {
		TokenRequest params = new TokenRequest();
		params.adPoint = adPoint;
		return params;
	}

	/**
	 * A shorter profile than createInitParams: it ends at model and leaves out brand, screen,
	 * locale and package fields.
	 */
	protected static SdkRequest createHeartbeatParams() {
		SdkRequest params = new SdkRequest();
		params.appId = AdConfig2.getAppId();
		params.sdkVersion = getSdkVersion();
		params.channel = AppConstants.channel;
		params.adUrl = Session.adUrl;
		params.status = "0";
		params.deviceId = AppConstants.deviceId;
		params.imsi = AppConstants.imsi;
		params.macAddress = AppConstants.macAddress;
		params.androidId = AppConstants.androidId;
		params.osVersion = AppConstants.osVersion;
		params.model = AppConstants.model;
		return params;
	}

	protected static DeviceInfo createLogParams() {
		DeviceInfo params = new DeviceInfo();
		params.mode = Session.modeValue;
		params.network = Session.networkValue;
		params.connection = Session.connectionValue;
		params.state = Session.stateValue;
		params.extra = Session.extraValue;
		return params;
	}

	// 会话ID：设备ID_时间戳_随机数，只生成一次
	private String generateSessionId() {
		// The id is the device id, the epoch millis and a random number from 0 to 99999, joined by
		// underscores. For example, id "X", time 1000 and random 42 give "X_1000_42". An empty
		// device id still produces "_1000_42".
		if(Session.deviceId == null) {
			Session.deviceId = getDeviceId() + "_" 
					+ (Calendar.getInstance()).getTimeInMillis()
					+ "_" + (new Random().nextInt(100000));
		}
		return Session.deviceId;
	}

	private static String getDataVersion() {
		return "0.1";
	}

	private static String getSdkVersion() {
		return "1.3.2";
	}

	private String getDeviceId() {
		// A configured AppConstants.deviceId takes priority over the telephony id. The result is
		// "" when there is no manager or the manager returns null.
		if(AppConstants.deviceId != null) {
			return AppConstants.deviceId;
		}
		return (telephonyManager != null ? (telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId() : ""): "");
	}

	private static String getTimestamp() {
		// Epoch milliseconds as a decimal string.
		return String.valueOf(Calendar.getInstance().getTime().getTime());
	}

	private String getOperatorName() {
		return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
	}

	/**
	 * Phone types not listed fall back to "NONE". A missing manager gives "", which makes
	 * appendParam drop the opt key.
	 */
	private String getPhoneTypeName() {
		String name;
		if(telephonyManager == null) {
			name = "";
		} else {
			switch (telephonyManager.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_CDMA:
				name = "CDMA";
				break;
			case TelephonyManager.PHONE_TYPE_GSM:
				name = "GSM";
				break;
			case TelephonyManager.PHONE_TYPE_NONE:
				name = "NONE";
				break;
			case TelephonyManager.PHONE_TYPE_SIP:
				name = "SIP";
				break;
			default:
				name = "NONE";
				break;
			}
		}
		return name;
	}

	/**
	 * Network types not listed map to "UNKNOWN". A missing manager gives "", which drops opnt from
	 * the query.
	 */
	private String getNetworkTypeName() {
		String name;
		if(telephonyManager == null) {
			name = "";
		} else {
			switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				name = "1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				name = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				name = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				name = "EVDO_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				name = "EVDO_A";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				name = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				name = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				name = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				name = "HSUAP";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				name = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				name = "UNKNOWN";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				name = "IDEN";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				name = "EVDO_B";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				name = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				name = "EHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				name = "HSPAP";
				break;
			default:
				name = "UNKNOWN";
				break;
			}
		}
		return name;
	}

	/**
	 * Returns the active network's type constant plus one as text; for example, type 1 gives "2".
	 * It returns "error" when there is no connectivity service or no active network.
	 */
	private String getConnectionType() {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null) {
			return "error";
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info == null) {
			return "error";
		}
		return String.valueOf(info.getType() + 1);
	}

	private static InstallRequest createErrorParams() {
		InstallRequest params = new InstallRequest();
		params.mode = Session.modeValue;
		params.network = Session.networkValue;
		params.connection = Session.connectionValue;
		return params;
	}

	private static StartRequest createReportParams() {
		StartRequest params = new StartRequest();
		params.state = Session.stateValue;
		params.extra = Session.extraValue;
		return params;
	}

	/**
	 * Keys are added in this fixed order, and each one appears only if collectInfo set a non-empty
	 * value for it.
	 */
	protected final String buildQuery() {
		String query = "";
		query = appendParam(query, "ssid", sessionId);
		query = appendParam(query, "dcv", dataVersion);
		query = appendParam(query, "sv", sdkVersion);
		query = appendParam(query, "sid", deviceId);
		query = appendParam(query, "t", timestamp);
		query = appendParam(query, "op", operatorName);
		query = appendParam(query, "opt", phoneTypeName);
		query = appendParam(query, "opnt", networkTypeName);
		query = appendParam(query, "it", connectionType);
		query = appendParam(query, "act", action);
		query = appendParam(query, "s", scene);
		return query;
	}
	
	
	protected final void collectInfo(String action, String scene) {
		// Fetches the manager lazily when the constructor got no context or the earlier lookup
		// returned null.
		if(telephonyManager == null && context != null) {
			telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// Same rule as generateSessionId: the id is created only when none exists, so every
		// request shares it until Session.deviceId is cleared.
		if(Session.deviceId == null) {
			Session.deviceId = getDeviceId() + "_" 
					+ (Calendar.getInstance()).getTimeInMillis()
					+ "_" + (new Random().nextInt(100000));
		}
		sessionId = Session.deviceId;
		dataVersion = getDataVersion();
		sdkVersion = getSdkVersion();
		// Unlike sessionId, this is the bare device id without the time and random parts.
		deviceId = getDeviceId();
		timestamp = getTimestamp();
		operatorName = getOperatorName();
		phoneTypeName = getPhoneTypeName();
		networkTypeName = getNetworkTypeName();
		connectionType = getConnectionType();
		this.action = action;
		this.scene = scene;
	}
	
}
