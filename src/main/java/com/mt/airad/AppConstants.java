package com.mt.airad;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device facts that the requests, the tracker and the pages' deviceInfo call send, gathered
 * once by collect. deviceId is the device's id ("sid"): the phone's id where READ_PHONE_STATE is
 * granted, else the Android id.
 */
final class AppConstants {
	static String channel;
	static String imsi;
	static String simSerial;
	static String macAddress;
	static String androidId;
	static String osVersion;
	static String model;
	static String brand;
	static String manufacturer;
	static String screenWidth;
	static String screenHeight;
	static String density;
	static String language;
	static String country;
	static String timeZone;
	static String packageName;
	static String deviceId;

	static void collect(Context context) {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imsi = phone.getSubscriberId();
			simSerial = phone.getSimSerialNumber();
			deviceId = phone.getDeviceId();
			macAddress = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (SecurityException e) {
			// without READ_PHONE_STATE or ACCESS_WIFI_STATE these facts stay unknown
		}
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null) {
			deviceId = androidId == null ? "" : androidId;
		}
		osVersion = Build.VERSION.RELEASE;
		model = Build.MODEL;
		brand = Build.BRAND;
		manufacturer = Build.MANUFACTURER;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = String.valueOf(metrics.widthPixels);
		screenHeight = String.valueOf(metrics.heightPixels);
		density = String.valueOf(metrics.density);
		language = Locale.getDefault().getLanguage();
		country = Locale.getDefault().getCountry();
		timeZone = TimeZone.getDefault().getID();
		packageName = context.getPackageName();
	}
}
