package com.mt.airad;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Asks the server for ads and reports what the user saw and did. requestAd works on its own
 * thread: when the session is not online it goes online first (1001, with the device facts and
 * DeviceInitChecker's flag), then asks for the ad list (1004), and hands the ads, or the error code
 * that ends the request, to the AirAD's AdResponseHandler. The reports (1005 shown, 1006 clicked,
 * 1007 content closed) go through AdManager2, whose reply a StatusCodeHandler acts on.
 */
final class AdManager4 {
	static Context context = null;
	private static AdManager4 instance = null;

	private AdManager4() {
	}

	/**
	 * The first context also has the device facts gathered.
	 */
	static void setContext(Context ctx) {
		context = ctx;
		if (AppConstants.packageName == null) {
			AppConstants.collect(ctx);
		}
	}

	static boolean isInitialized() {
		return context != null;
	}

	static synchronized AdManager4 getInstance() {
		if (instance == null) {
			instance = new AdManager4();
		}
		return instance;
	}

	static void release() {
		instance = null;
		context = null;
	}

	/**
	 * Has the AirAD of the context's activity request an ad again.
	 */
	static void refreshActivityAd(Context ctx) {
		AirAD owner = ctx == null ? null : AdManager3.getOwner(ctx.toString());
		if (owner != null) {
			owner.requestAd();
		}
	}

	final void requestAd(final AdResponseHandler handler) {
		new Thread() {
			@Override
			public void run() {
				Object ads = fetchAds();
				handler.obtainMessage(ads instanceof Integer ? 1 : 0, ads).sendToTarget();
			}
		}.start();
	}

	/**
	 * Returns the ads of the list reply (HN is their host, IDL their ids, each id naming its page),
	 * or the AirAD error code that ends the request.
	 */
	private static Object fetchAds() {
		if (!AdState.reported) {
			DeviceRequest device = RequestParams2.createInitParams();
			device.status = new DeviceInitChecker().getInitFlag(context);
			HashMap online = send(1001, device.build());
			if (!"1".equals(online.get("CF"))) {
				return errorCode(online);
			}
			AdState.reported = true;
			AdState.ready = true;
			startServices(online);
		}
		HashMap list = send(1004, RequestParams2.createLogParams().build());
		if (!"1".equals(list.get("CF"))) {
			return errorCode(list);
		}
		JSONArray ids = (JSONArray) list.get("IDL");
		ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
		for (int i = 0; i < ids.length(); i++) {
			AdInfo ad = new AdInfo();
			ad.uuid = UUID.randomUUID().toString();
			ad.adId = ids.optString(i);
			ad.host = (String) list.get("HN");
			ad.bundleUrl = ad.adId;
			ads.add(ad);
		}
		if (ads.isEmpty()) {
			return AirAD.ERROR_CODE_WRONG_NO_AD;
		}
		return ads;
	}

	/**
	 * A reply's CF names the fault: 3 a wrong app id, 4 wrong parameters. No reply at all, which
	 * HttpSessionClient gives when the server cannot be had, means no service.
	 */
	private static Integer errorCode(HashMap reply) {
		Object cf = reply.get("CF");
		if ("3".equals(cf)) {
			return AirAD.ERROR_CODE_WRONG_APP_ID;
		} else if ("4".equals(cf)) {
			return AirAD.ERROR_CODE_WRONG_PARAMS;
		}
		return AirAD.ERROR_CODE_WRONG_NO_SERVICE;
	}

	/**
	 * Once online: fetches the skin images when the reply's version FV differs from the stored
	 * one (RL names them under HN), starts the tracker's uploads and, in GPS mode, the location
	 * updates.
	 */
	private static void startServices(HashMap online) {
		ImageCache.init(context);
		if (!online.get("FV").equals(ImageCache.getInstance().getStatus())) {
			ImageCache.getInstance().onResponse((String) online.get("FV"), (String) online.get("RL"),
					(String) online.get("HN"));
		}
		AdTracker.init(context);
		AdTracker.getInstance().startTimer();
		// the GPS mode set through AirAD.setGPSMode
		if (AdConfig2.getRetryCount() == AirAD.GPSMode_ON) {
			AdSettings.setContext(context);
			AdSettings.getInstance().startTimer();
		}
	}

	/**
	 * Posts the command's data to its server address and returns the reply's fields, empty when
	 * there is no reply.
	 */
	private static HashMap send(int command, String data) {
		RequestParams params = new RequestParams();
		params.tag = AdManager3.getType(command);
		params.url = AdManager3.getHeader(command);
		params.payload = data;
		params.timeout = 10000;
		return NetworkClient.getInstance().extractFields(command, HttpSessionClient.getInstance().sendRequest(params));
	}

	final void requestAdWithTarget(String adId, String uuid) {
		report(1005, adId);
	}

	final void requestAdWithAction(String adId, String uuid) {
		report(1006, adId);
	}

	final void requestSimpleAd(String adId) {
		report(1007, adId);
	}

	private void report(final int command, final String adId) {
		new Thread() {
			@Override
			public void run() {
				synchronized (AdManager2.class) {
					AdManager2.getInstance().setCallback(new StatusCodeHandler(AdManager4.this, command, adId));
					AdManager2.getInstance().sendRequest(command, adId);
				}
			}
		}.start();
	}

	/**
	 * A report that got no reply (2005) is sent once more, without status handling.
	 */
	final void handleCallback(int command, String data) {
		AdManager2.getInstance().setCallback(null);
		AdManager2.getInstance().sendRequest(command, data);
	}

	/**
	 * Closes the SDK of the current activity's AirAD with the code, which its next request reports.
	 */
	final void resetWithCode(int code) {
		AirAD owner = context == null ? null : AdManager3.getOwner(context.toString());
		if (owner != null) {
			owner.closeSdk(code);
		}
	}
}
