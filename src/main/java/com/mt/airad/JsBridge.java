/*
 * Turns calls from an ad page's JavaScript into device actions, and answers each call by loading a
 * javascript: URL in the page's WebView. handleJsCall is the entry point. It picks a branch by
 * method name, reads ADDR, SUB and BODY from a JSON string for the commands that need them, and
 * then records a tracking event coded by that method. Whether the context is a MultiAD decides two
 * things: whether ad loads and links are posted to that activity's handlers or start a new
 * MultiAD, and which event code gets recorded. Download, image-save and wallpaper commands check a
 * shared URL-state map in AdState.cache before starting a task or showing a dialog. Sensor
 * commands register listeners with SensorHub, keyed by the WebView.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Runs the commands sent by an ad page's JavaScript and returns the results
// through NativeBridge.resultForCallback.
final class JsBridge {
	/**
	 * Used for intents, shared preferences and system services. When it is a MultiAD, ad loads and
	 * links go through that activity instead of starting a new one, and the camera command casts
	 * it to MultiAD and to Activity.
	 */
	Context context;

	/**
	 * These are the ADDR values that handleCacheCommand recognises for a sensor command. Any other
	 * ADDR value gets no callback reply.
	 */
	private static final String CMD_PREPARE = "prepare";
	private static final String CMD_OPEN = "open";
	private static final String CMD_CLOSE = "close";
	/**
	 * Sent back for the "version" call, for example as [{"version":"1.0.0"}].
	 */
	private static final String SDK_VERSION = "1.0.0";

	/**
	 * KEY_VERSION is compared against the method name, not read from the JSON.
	 */
	private static final String KEY_VERSION = "version";
	/**
	 * These are the three fields read from jsonExtras. JSONObject.getString throws JSONException
	 * when a key is absent, so any command that reads all three fails if one is missing, even when
	 * it uses only one.
	 */
	private static final String KEY_ADDR = "ADDR";
	private static final String KEY_SUB = "SUB";
	private static final String KEY_BODY = "BODY";

	private WebView webView;
	private String adId;
	private String adUuid;
	/**
	 * Looked up once, when the bridge is built. It may be null when the queue has no ad with this
	 * uuid. reportLaunch and the in-MultiAD tracking branch both read it.
	 */
	private AdInstance adInfo;
	/**
	 * Stays null unless the context casts to MultiAD. handleJsCall tries the cast again before
	 * every report.
	 */
	MultiAD multiAd;

	protected JsBridge(Context context, WebView webView, String adId,
			String adUuid) {
		this.context = context;
		this.webView = webView;
		try {
			// The lookup runs before the cast. A failed cast therefore still leaves adInfo set,
			// and the catch only leaves multiAd null.
			this.adInfo = AdQueue.getInstance().findById(adUuid);
			this.multiAd = (MultiAD) context;
		} catch (Exception e) {
			// context is not a MultiAD
		}
		this.adId = adId;
		this.adUuid = adUuid;
	}

	// 不在 MultiAD 中时记录广告点击
	private void reportLaunch() {
		if (multiAd == null) {
			AppState.context = context;
			// This branch runs when the ad is unknown or already marked clicked. It records only
			// event "111", with the bundle URL or "" when adInfo is null.
			if (adInfo == null || adInfo.controller.clicked) {
				AdTracker.getInstance().recordAdUrlEvent("111", adId, adUuid,
						"", adInfo == null ? "" : adInfo.controller.bundleUrl);
			} else {
				// Marking the ad clicked before anything else sends every later launch for this ad
				// into the "111" branch. Only the first launch per ad requests a new ad and sends
				// events 3 and 4.
				AdQueue.getInstance().setClicked(adInfo, true);
				// The manager is given a context first when it is not yet initialised, so the
				// getInstance call that follows has one.
				if (!AdManager4.isInitialized()) {
					AdManager4.setContext(context);
				}
				AdManager4.getInstance().requestAdWithAction(
						adInfo.controller.adId, adInfo.controller.uuid);
				AdManager3.sendEvent(AppState.context, 3, new int[0]);
				AdManager3.sendEvent(AppState.context, 4, new int[0]);
				if (!AdTracker.isInitialized()) {
					AdTracker.init(context);
				}
				AdTracker.getInstance().recordAdUrlEvent("110", adId, adUuid,
						"", adInfo.controller.bundleUrl);

			}
		}
	}

	/**
	 * Skips any work when context is null. The notification id is the last eight decimal digits of
	 * t: for t = 1234567890123, the id is 67890123.
	 */
	static void showDownloadNotice(Context context, int downloadSize,
			String url, long t) {
		if (context != null) {
			int id = (int) (t % 100000000L);
			String name = url.substring(url.lastIndexOf("/") + 1);
			NotificationHelper.getInstance().showDownloadNotification(context,
					downloadSize, name, id);
		}
	}

	/**
	 * Builds the same tel: intent as the "tel" command. ActivityNotFoundException is not caught
	 * here.
	 */
	private void dial(String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
				+ phoneNum));
		this.context.startActivity(intent);
	}

	/**
	 * The body goes into the "sms_body" extra of a smsto: intent, the same way as in the "sms"
	 * command.
	 */
	private void sendSms(String phoneNum, String body) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"
				+ phoneNum));
		intent.putExtra("sms_body", body);
		this.context.startActivity(intent);
	}

	private static String getDeviceInfo() {
		// simState is true when either the IMSI or the SIM serial is a non-empty string, and false
		// when both are null or empty.
		boolean bts;
		if (!(AppConstants.imsi == null || AppConstants.imsi.equals(""))
				|| !(AppConstants.simSerial == null || AppConstants.simSerial.equals(""))) {
			bts = true;
		} else {
			bts = false;
		}
		// The reply is a one-element array holding one object. Null string fields become "", so
		// the page always sees every key.
		JSONArray jsonData = new JSONArray();
		JSONObject device = new JSONObject();
		try {
			device.put("sid", AppConstants.deviceId == null ? "" : AppConstants.deviceId);
			// This sdkVersion is its own literal and does not read SDK_VERSION.
			device.put("sdkVersion", "1.3.2");
			device.put("os", "android");
			device.put("osVersion", AppConstants.osVersion == null ? ""
					: AppConstants.osVersion);
			device.put("simState", bts);
			device.put("sessionId", Session.reqCookieValue == null ? ""
					: Session.reqCookieValue);
		} catch (JSONException e) {
			// A JSONException is only logged. The object is still added, possibly missing the
			// fields after the one that failed.
			AdLog.logException("getDeviceInfo", e);
		}
		jsonData.put(device);
		String deviceInfo = jsonData.toString();
		return deviceInfo;
	}

	private void loadResource(String url) {
		// State 0 means the URL is not in the cache, so a fetch task starts. State 2 shows the
		// file dialog instead. Any other state does nothing.
		if (getResourceState(url) == 0) {
			new AdFetchTask(this).execute(new String[] { url });
		} else if (getResourceState(url) == 2) {
			String name = url.substring(url.lastIndexOf("/") + 1);

			DownloadDialogs.getInstance().showFileDownloadDialog(context, name);
		}
	}

	/**
	 * Writes one string into the "airAD_JS_Store" preferences file, the same file that setData and
	 * getData use.
	 */
	private void putStoredValue(String key, String value) {
		SharedPreferences sp = this.context.getSharedPreferences(
				"airAD_JS_Store", 2);
		if (sp != null)
			sp.edit().putString(key, value).commit();
	}

	/**
	 * Branches on the same method names as handleJsCall, but records no tracking event and catches
	 * nothing, so a JSONException reaches the caller.
	 */
	private void routeCommand(String method, String jsonExtras,
			String callbackId) throws JSONException {
		if (method.equals(KEY_VERSION)) {
			String result = toResultJson("version", SDK_VERSION);
			sendCallbackResult(result, callbackId);
		} else if (method.equals("deviceInfo")) {
			String result = getDeviceInfo();
			sendCallbackResult(result, callbackId);
		} else if (method.equals("location")) {
			String result = getLocationInfo();
			sendCallbackResult(result, callbackId);
		} else if (method.equals("setData")) {
			// For {"SUB":"k","BODY":"v"} this stores k→v and replies [{}]. The JSON is parsed
			// twice, once per field.
			String key = new JSONObject(jsonExtras).getString(KEY_SUB);
			String value = new JSONObject(jsonExtras).getString(KEY_BODY);
			SharedPreferences sp = this.context.getSharedPreferences(
					"airAD_JS_Store", 2);
			if (sp != null)
				sp.edit().putString(key, value).commit();
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
		} else if (method.equals("getData")) {
			// A key never stored reads back as "", so the reply is [{"k":""}].
			String key = new JSONObject(jsonExtras).getString(KEY_SUB);
			SharedPreferences sp = this.context.getSharedPreferences(
					"airAD_JS_Store", 2);
			String value = "";
			if (sp != null)
				value = sp.getString(key, "");
			String result = toResultJson(key, value);
			sendCallbackResult(result, callbackId);
		} else if (method.equals("goForward")) {
			// The reply [{}] is sent whether or not the WebView had history to move through.
			this.webView.goForward();
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
		} else if (method.equals("goBack")) {
			this.webView.goBack();
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
		} else if (method.equals("stopLoading")) {
			this.webView.stopLoading();
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
		} else if (method.equals("reload")) {
			this.webView.reload();
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
		} else if (method.equals("accelerometer")) {
			handleCacheCommand(method, jsonExtras, callbackId);
		} else if (method.equals("compass")) {
			handleCacheCommand(method, jsonExtras, callbackId);
		} else if (method.equals("light")) {
			handleCacheCommand(method, jsonExtras, callbackId);
		} else if (method.equals("mic")) {
			handleCacheCommand(method, jsonExtras, callbackId);
		} else {
			// From here on, ADDR, SUB and BODY are all parsed up front, even for commands that use
			// only ADDR.
			JSONObject jsonObject = new JSONObject(jsonExtras);
			String addr = jsonObject.getString(KEY_ADDR);
			String sub = jsonObject.getString(KEY_SUB);
			String body = jsonObject.getString(KEY_BODY);
			if (method.equals("camera")) {
				openCamera(method, body, callbackId);
			} else if (method.equals("vibrator")) {
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
				// The reply goes out before vibrating, so a non-numeric ADDR still answers [{}]
				// before Integer.valueOf throws.
				Vibrator vibrator = (Vibrator) this.context
						.getSystemService("vibrator");
				if (vibrator != null)
					vibrator.vibrate(Integer.valueOf(addr).intValue());
			} else if (method.equals("loadAd")) {
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
				launchAdActivity(addr);
			} else if (method.equals("openApp")) {
				// openApp sends no callback reply. reportLaunch runs after openApp returns
				// normally, even when openApp returned early.
				openApp(addr,sub,body);
				reportLaunch();
			} else {
				// Every remaining method, including unknown ones, gets the [{}] reply and a
				// reportLaunch before its own action. An unknown name therefore still counts as a
				// launch.
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
				reportLaunch();
				if (method.equals("tel")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("tel:" + addr));
					this.context.startActivity(intent);
				} else if (method.equals("sms")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("smsto:" + addr));
					intent.putExtra("sms_body", body);
					this.context.startActivity(intent);
				} else if (method.equals("mailto")) {
					sendMail(sub, addr, body);
				} else if (method.equals("market")) {
					openMarket(addr);
				} else if (method.equals("download")) {
					// A URL with state 0 starts the download task, state 2 shows the file dialog,
					// and any other state does nothing.
					if (getResourceState(addr) == 0) {
						new AdFetchTask(this).execute(new String[] { addr });
					} else if (getResourceState(addr) == 2) {
						String name = addr.substring(addr.lastIndexOf("/") + 1);
						DownloadDialogs.getInstance().showFileDownloadDialog(
								this.context, name);
					}
				} else if (method.equals("saveImg")) {
					// Image saves use AdClickTask and the image dialog. Wallpapers below use
					// AdLoadTask and the wallpaper dialog, with the same state checks.
					if (getResourceState(addr) == 0) {
						new AdClickTask(this).execute(new String[] { addr });
					} else if (getResourceState(addr) == 2) {
						String name = addr.substring(addr.lastIndexOf("/") + 1);
						DownloadDialogs.getInstance().showImageDialog(
								this.context, name);
					}
				} else if (method.equals("wallpaper")) {
					if (getResourceState(addr) == 0) {
						new AdLoadTask(this).execute(new String[] { addr });
					} else if (getResourceState(addr) == 2) {
						String name = addr.substring(addr.lastIndexOf("/") + 1);
						DownloadDialogs.getInstance().showWallpaperDialog(
								this.context, name);
					}
				} else if (method.equals("href")) {
					openInternalBrowser(addr);
				}
			}
		}
	}

	/**
	 * Longitude comes from Session.extraValue and latitude from Session.stateValue. Both are used
	 * only when both are non-null, otherwise both stay "".
	 */
	private static String getLocationInfo() {
		String lon = "";
		String lat = "";
		JSONArray jsonData = new JSONArray();
		JSONObject device = new JSONObject();
		if (Session.extraValue != null && Session.stateValue != null) {
			lon = Session.extraValue;
			lat = Session.stateValue;
		}

		try {
			device.put("lon", lon);
			device.put("lat", lat);
		} catch (JSONException e) {
			AdLog.logException("getLocationInfo", e);
		}
		jsonData.put(device);
		String result = jsonData.toString();
		return result;
	}

	/**
	 * The argument is parsed as whole milliseconds: "500" vibrates for 500 ms. A non-numeric
	 * string throws NumberFormatException.
	 */
	private void vibrate(String jsonValue1) {
		Vibrator vibrator = (Vibrator) this.context
				.getSystemService("vibrator");
		if (vibrator != null)
			vibrator.vibrate(Integer.valueOf(jsonValue1).intValue());
	}

	/**
	 * json and callbackId are joined into the script as given, so both must already be valid
	 * JavaScript. With callbackId "7" and json "[{}]", the URL is
	 * javascript:NativeBridge.resultForCallback(7,[{}]). With no WebView, nothing is sent. The
	 * method is synchronized, so callers on this bridge load their URLs one at a time.
	 */
	final synchronized void sendCallbackResult(String json, String callbackId) {
		if (this.webView != null) {
			String url = "javascript:NativeBridge.resultForCallback("
					+ callbackId + "," + json + ")";
			this.webView.loadUrl(url);
		}
	}

	/**
	 * Sends a sensor's reading to the page's callback.
	 */
	final void callbackJavaScript(String sensor, String data, String callbackId) {
		// The sensor name is not used. The reading goes to the page unchanged.
		sendCallbackResult(data, callbackId);
	}

	/**
	 * Handles only the commands that carry ADDR, SUB and BODY, with the camera, loadAd and href
	 * steps written inline. It records nothing and lets JSONException reach the caller.
	 */
	private void runCommand(String method, String jsonExtras, String callbackId)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonExtras);
		String addr = jsonObject.getString(KEY_ADDR);
		String sub = jsonObject.getString(KEY_SUB);
		String body = jsonObject.getString(KEY_BODY);
		if (method.equals("camera")) {
			JSONObject jsonCp = new JSONObject(body);
			// BODY must itself be JSON with "height" and "width" fields that parse as integers.
			// For example, {"height":"480","width":"320"} gives 480 and 320.
			int height = Integer.valueOf(jsonCp.getString("height"))
					.intValue();
			int width = Integer.valueOf(jsonCp.getString("width")).intValue();
			((MultiAD) this.context).callbackId = callbackId;
			((MultiAD) this.context).pageWidth = height;
			((MultiAD) this.context).pageHeight = width;
			// The output folder on external storage is created when it is missing. The photo is
			// always written to the same file name, so each capture replaces the last one.
			String SDCardRoot = Environment.getExternalStorageDirectory()
					+ "/Android/data/.airAD/tempFile/";
			File dirFile = new File(SDCardRoot);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			Uri u = Uri.fromFile(new File(SDCardRoot + "camera_pic.jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("output", u);
			try {
				((Activity) this.context).startActivityForResult(intent, 3001);
			} catch (ActivityNotFoundException e) {
				// When no camera app handles the intent, the page gets [{"openApp":"false"}] on
				// its callback.
				String result = toResultJson("openApp", "false");
				sendCallbackResult(result, callbackId);
				AdLog.logException("handleCamera",
						e);
			}
		} else if (method.equals("vibrator")) {
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
			Vibrator vibrator = (Vibrator) this.context
					.getSystemService("vibrator");
			if (vibrator != null)
				vibrator.vibrate(Integer.valueOf(addr).intValue());
		} else if (method.equals("loadAd")) {
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
			String bts = this.adId;
			// Inside MultiAD, the pair {adId, url} is posted to the activity's download handler,
			// and nothing is recorded here.
			if (multiAd != null) {// 当前已在 MultiAD 中，交由其处理
				String[] info = new String[2];
				info[0] = bts;
				info[1] = addr;
				Message msg = new Message();
				msg.obj = info;
				multiAd.downloadHandler.sendMessage(msg);
			} else {
				AppState.context = this.context;
				AdInstance adInfo_ = AdQueue.getInstance().findById(this.adUuid);
				// An unknown or already-clicked ad records "111", otherwise "110". Unlike
				// reportLaunch, this does not mark the ad clicked.
				if (adInfo_ == null || adInfo_.controller.clicked) {
					AdTracker.getInstance().recordAdUrlEvent("111", this.adId,
							this.adUuid, "", addr);
				} else {
					AdTracker.getInstance().recordAdUrlEvent("110", this.adId,
							this.adUuid, "", addr);
				}
				Intent intentMulti = new Intent();
				intentMulti.setClass(this.context, MultiAD.class);
				intentMulti.putExtra("adURL", addr);
				intentMulti.putExtra("adUUID", this.adUuid);
				intentMulti.putExtra("adID", this.adId);
				try {
					this.context.startActivity(intentMulti);
				} catch (ActivityNotFoundException e) {
					AdLog.logException("Activity('MultiAD') not found",
							e);
				}
			}
		} else if (method.equals("openApp")) {
			openApp(addr,sub,body);
			reportLaunch();
		} else {
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
			reportLaunch();
			if (method.equals("tel")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("tel:" + addr));
				this.context.startActivity(intent);
			} else if (method.equals("sms")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("smsto:" + addr));
				intent.putExtra("sms_body", body);
				this.context.startActivity(intent);
			} else if (method.equals("mailto")) {
				// Failing to find a mail app shows a toast and is logged, so it never reaches the
				// caller.
				try {
					Intent intent = new Intent("android.intent.action.SEND");
					intent.putExtra("android.intent.extra.EMAIL",
							new String[] { addr });
					intent.putExtra("android.intent.extra.SUBJECT", sub);
					intent.putExtra("android.intent.extra.TEXT", body);
					intent.setType("message/rfc822");
					this.context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this.context, "找不到邮件客户端。",
							Toast.LENGTH_LONG).show();
					AdLog.logException("mail to",
							e);
				}
			} else if (method.equals("market")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(addr));
					this.context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this.context, "找不到Android Market。",
							Toast.LENGTH_LONG).show();
					AdLog.logException("market", e);
				}
			} else if (method.equals("download")) {
				if (getResourceState(addr) == 0) {
					new AdFetchTask(this).execute(new String[] { addr });
				} else if (getResourceState(addr) == 2) {
					String name = addr.substring(addr.lastIndexOf("/") + 1);
					DownloadDialogs.getInstance().showFileDownloadDialog(
							this.context, name);
				}
			} else if (method.equals("saveImg")) {
				if (getResourceState(addr) == 0) {
					new AdClickTask(this).execute(new String[] { addr });
				} else if (getResourceState(addr) == 2) {
					String name = addr.substring(addr.lastIndexOf("/") + 1);

					DownloadDialogs.getInstance().showImageDialog(this.context,
							name);
				}
			} else if (method.equals("wallpaper")) {
				if (getResourceState(addr) == 0) {
					new AdLoadTask(this).execute(new String[] { addr });
				} else if (getResourceState(addr) == 2) {
					String name = addr.substring(addr.lastIndexOf("/") + 1);

					DownloadDialogs.getInstance().showWallpaperDialog(
							this.context, name);
				}
			} else if (method.equals("href")) {
				// Inside MultiAD, the URL string alone is posted to the activity's camera handler.
				if (multiAd != null) {// 当前已在 MultiAD 中，交由其处理
					Message msg = new Message();
					msg.obj = addr;
					multiAd.cameraHandler.sendMessage(msg);
				} else {
					AppState.context = this.context;
					Intent intentMulti = new Intent();
					intentMulti.setClass(this.context, MultiAD.class);
					intentMulti.putExtra("adURL", addr);
					intentMulti.putExtra("adID", this.adId);
					// The "type" extra is set to "internalBrowser". No adUUID is passed here.
					intentMulti.putExtra("type", "internalBrowser");
					try {
						this.context.startActivity(intentMulti);
					} catch (ActivityNotFoundException e) {
						AdLog.logException("Activity('MultiAD') not found",
								e);
					}
				}
			}
		}
	}

	/**
	 * Wraps one pair in a one-element array: ("version","1.0.0") gives [{"version":"1.0.0"}]. A
	 * put failure is only logged, leaving [{}].
	 */
	private static String toResultJson(String key, String value) {
		JSONArray jsonData = new JSONArray();
		JSONObject record = new JSONObject();
		try {
			record.put(key, value);
		} catch (JSONException e) {
			AdLog.logException("k,v-->json", e);
		}
		jsonData.put(record);
		return jsonData.toString();
	}

	/**
	 * ADDR is parsed as any URI, not only a market one. A missing handler gives a toast, not an
	 * exception.
	 */
	private void openMarket(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			this.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this.context, "找不到Android Market。",
					Toast.LENGTH_LONG).show();
			AdLog.logException("market", e);
		}
	}

	/**
	 * The subject comes first, so callers pass SUB, then ADDR as the single recipient, then BODY.
	 */
	private void sendMail(String emailSubject, String strEmailReceiver,
			String emailBody) {
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.putExtra(Intent.EXTRA_EMAIL, new String[] { strEmailReceiver });
			it.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			it.putExtra(Intent.EXTRA_TEXT, emailBody);
			it.setType("message/rfc822");
			this.context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this.context, "找不到邮件客户端。",
					Toast.LENGTH_LONG).show();
			AdLog.logException("mail to", e);
		}
	}

	/**
	 * Same cache-state rule as downloads, but it uses AdClickTask and the image dialog.
	 */
	private void saveImage(String url) {
		if (getResourceState(url) == 0) {
			new AdClickTask(this).execute(new String[] { url });
		} else if (getResourceState(url) == 2) {
			String name = url.substring(url.lastIndexOf("/") + 1);
			DownloadDialogs.getInstance().showImageDialog(this.context, name);
		}
	}

	private void openApp(String pkg, String act, String extra) throws JSONException {
		JSONObject jPkg = new JSONObject(pkg);
		String PKG = jPkg.getString("PKG");
		String CLASS = jPkg.getString("CLASS");
		
		JSONObject jIntent = new JSONObject(act);
		String ACTION = jIntent.getString("ACTION");
		String URI = jIntent.getString("URI");
		
		// BODY is parsed even when URI is set, so a malformed array throws in either branch.
		JSONArray jArrKeyValue = new JSONArray(extra); 
		

		Intent intent = new Intent();
		intent.setAction(ACTION);
		// An explicit component is set only when both PKG and CLASS are non-empty. Otherwise the
		// action and data decide the target.
		if(!(PKG.equals("") ||CLASS.equals(""))){//PKG and CLASS
			intent.setClassName(PKG, CLASS);
		}
		if(URI.equals("")){//URI is empty, use the extras
			String extraStream = null;
			for(int i = 0; i < jArrKeyValue.length(); i ++){
				JSONObject jKeyValue = jArrKeyValue.getJSONObject(i);
				String key = jKeyValue.getString("key");
				String value = jKeyValue.getString("value");
				
				// The stream entry is held back instead of copied. Its value is treated as a
				// resource URL and checked against the cache below.
				if(key.equals("android.intent.extra.STREAM")){
					extraStream = value;
					continue;
				}
				// Every other pair is added as a String extra, whatever type the value looked
				// like.
				intent.putExtra(key, value);
			}
			// The check runs after the extras are filled but before any download or launch. A
			// match drops the intent with no message.
			if (startsHostPrivateActivity(intent)) {
				return;
			}
			if(extraStream!=null && !extraStream.equals("")){//there is a stream extra
				// A stream URL with state 0 goes to AdRequestTask together with the prepared
				// intent. State 2 shows a dialog that also gets the intent. Other states do
				// nothing.
				if (getResourceState(extraStream) == 0) {
					new AdRequestTask(this, intent).execute(new String[] { extraStream });
				} else if (getResourceState(extraStream) == 2) {
					String name = extraStream.substring(
							extraStream.lastIndexOf("/") + 1);

					DownloadDialogs.getInstance().showImageDownloadDialog(
							this.context, intent, name);
				}
			}else{//has no stream extra
				this.context.startActivity(intent);
			}
		}else{//URI is not empty
			// With a URI set, the extras from BODY are never added to the intent.
			intent.setData(Uri.parse(URI));
			if (!startsHostPrivateActivity(intent)) {
				this.context.startActivity(intent);
			}
		}
	}

	/**
	 * Asks the package manager for every activity that would handle the intent. Returns true when
	 * any of them belongs to the host app and is not exported, which stops openApp from starting
	 * it.
	 */
	private boolean startsHostPrivateActivity(Intent intent) {
		String own = this.context.getPackageName();
		for (ResolveInfo info : this.context.getPackageManager()
				.queryIntentActivities(intent, 0)) {
			if (own.equals(info.activityInfo.packageName)
					&& !info.activityInfo.exported) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same cache-state rule as downloads, but it uses AdLoadTask and the wallpaper dialog.
	 */
	private void setWallpaper(String url) {
		if (getResourceState(url) == 0) {

			new AdLoadTask(this).execute(new String[] { url });
		} else if (getResourceState(url) == 2) {
			String name = url.substring(url.lastIndexOf("/") + 1);

			DownloadDialogs.getInstance().showWallpaperDialog(this.context, name);
		}
	}

	/**
	 * Casts the context to MultiAD before launching, so outside MultiAD this throws
	 * ClassCastException, which handleJsCall catches. The callback id stored on the activity lets
	 * that activity answer the page later.
	 */
	private void openCamera(String method, String obj, String callbackId)
			throws JSONException {
		JSONObject jsonCp = new JSONObject(obj);
		int height = Integer.valueOf(jsonCp.getString("height")).intValue();
		int width = Integer.valueOf(jsonCp.getString("width")).intValue();
		((MultiAD) this.context).callbackId = callbackId;
		((MultiAD) this.context).pageWidth = height;
		((MultiAD) this.context).pageHeight = width;
		// The folder is created when missing, then the capture intent gets a file Uri for
		// camera_pic.jpg in it as its output.
		String SDCardRoot = Environment.getExternalStorageDirectory()
				+ "/Android/data/.airAD/tempFile/";
		File dirFile = new File(SDCardRoot);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		Uri u = Uri.fromFile(new File(SDCardRoot + "camera_pic.jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("output", u);
		try {
			((Activity) this.context).startActivityForResult(intent, 3001);
		} catch (ActivityNotFoundException e) {
			String result = toResultJson("openApp", "false");
			sendCallbackResult(result, callbackId);
			AdLog.logException("handleCamera", e);
		}
	}

	/**
	 * Inside MultiAD, posts {adId, url} to the download handler. Otherwise it records "111" for an
	 * unknown or clicked ad and "110" for the rest, then starts MultiAD with the URL, uuid and id.
	 */
	private void launchAdActivity(String url) {
		String bts = this.adId;
		if (this.multiAd != null) {
			String[] info = new String[2];
			info[0] = bts;
			info[1] = url;
			Message msg = new Message();
			msg.obj = info;
			multiAd.downloadHandler.sendMessage(msg);
		} else {
			AppState.context = this.context;
			AdInstance adInfo_ = AdQueue.getInstance().findById(this.adUuid);
			if (adInfo_ == null || adInfo_.controller.clicked) {
				AdTracker.getInstance().recordAdUrlEvent("111", this.adId,
						this.adUuid, "", url);
			} else {
				AdTracker.getInstance().recordAdUrlEvent("110", this.adId,
						this.adUuid, "", url);
			}
			Intent intentMulti = new Intent();
			intentMulti.setClass(this.context, MultiAD.class);
			intentMulti.putExtra("adURL", url);
			intentMulti.putExtra("adUUID", this.adUuid);
			intentMulti.putExtra("adID", this.adId);
			try {
				// A missing MultiAD activity is only logged, so the page has already received its
				// [{}] reply.
				this.context.startActivity(intentMulti);
			} catch (ActivityNotFoundException e) {
				AdLog.logException("Activity('MultiAD') not found",
						e);
			}
		}
	}

	/**
	 * ADDR selects the step. "prepare" replies [{"prepare":"true"}] or "false" from SensorHub's
	 * availability check. "open" registers a listener and replies with its result. "close" replies
	 * [{}] and removes the listener.
	 */
	private void handleCacheCommand(String commandName, String jsonExtras,
			String callbackId) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonExtras);
		String valueOfKeyADDR = jsonObject.getString(KEY_ADDR);
		if (valueOfKeyADDR.equals(CMD_PREPARE) == true) {
			boolean prepare;
			prepare = SensorHub.getInstance(this.context).isSensorAvailable(
					commandName);
			String jsonResult = toResultJson(CMD_PREPARE, String
					.valueOf(prepare));
			sendCallbackResult(jsonResult, callbackId);
		} else if (valueOfKeyADDR.equals(CMD_OPEN) == true) {
			boolean open;
			// The listener is keyed by the WebView's toString together with the sensor name.
			// "close" must use the same pair to remove it, and the callback id given at open time
			// is kept in the ResultCallback.
			open = SensorHub.getInstance(this.context).addListener(
					this.webView.toString(), commandName,
					new ResultCallback(this, commandName, callbackId));
			String jsonResult = toResultJson(CMD_OPEN, String.valueOf(open));
			sendCallbackResult(jsonResult, callbackId);
		} else if (valueOfKeyADDR.equals(CMD_CLOSE) == true) {
			String result = "[{}]";
			sendCallbackResult(result, callbackId);
			// The reply is sent before removal, so the page is answered even if removal throws.
			SensorHub.getInstance(this.context).removeListener(
					this.webView.toString(), commandName);
		}
	}

	/**
	 * Inside MultiAD, the URL is posted to the camera handler. Otherwise a new MultiAD starts with
	 * type "internalBrowser".
	 */
	private void openInternalBrowser(String obj) {
		if (multiAd != null) {
			Message msg = new Message();
			msg.obj = obj;
			multiAd.cameraHandler.sendMessage(msg);
		} else {
			AppState.context = this.context;
			Intent intentMulti = new Intent();
			intentMulti.setClass(this.context, MultiAD.class);
			intentMulti.putExtra("adURL", obj);
			intentMulti.putExtra("adID", this.adId);
			intentMulti.putExtra("type", "internalBrowser");
			try {
				this.context.startActivity(intentMulti);
			} catch (ActivityNotFoundException e) {
				AdLog.logException("Activity('MultiAD') not found",
						e);
			}
		}
	}

	/**
	 * Records the same tracking event that handleJsCall records after a command, using a code
	 * looked up from the method name.
	 */
	private void reportCommand(String method) {// 上报command
		String bo_code = "301";
		if (method.equals("goForward")) {
			bo_code = "100";
		} else if (method.equals("goBack")) {
			bo_code = "101";
		} else if (method.equals("stopLoading")) {
			bo_code = "102";
		} else if (method.equals("reload")) {
			bo_code = "103";
		} else if (method.equals("tel")) {
			bo_code = "200";
		} else if (method.equals("sms")) {
			bo_code = "201";
		} else if (method.equals("mailto")) {
			bo_code = "202";
		} else if (method.equals("market")) {
			bo_code = "203";
		} else if (method.equals("download")) {
			bo_code = "204";
		} else if (method.equals("openApp")) {
			bo_code = "206";
		} else if (method.equals("wallpaper")) {
			bo_code = "207";
		} else if (method.equals("vibrator")) {
			bo_code = "208";
		} else if (method.equals("href")) {
			bo_code = "210";
		} else if (method.equals("loadAd")) {
			bo_code = "211";
		} else if (method.equals("accelerometer")) {
			bo_code = "212";
		}
		AdTracker adTracker = AdTracker.getInstance();
		try {
			// The cast is retried here. On failure, multiAd keeps whatever value it had.
			this.multiAd = (MultiAD) this.context;
		} catch (Exception e) {
			AdLog.logDebug("multiAD classCast");
		}
		// Outside MultiAD the event is "103", inside it "109". Code "301" records the method name
		// as an action event, while any other code records host plus bundle URL, or "" when the ad
		// is unknown.
		if (multiAd == null) {
			AdInstance adInfo_ = AdQueue.getInstance().findById(this.adUuid);
			if (adInfo_ != null) {
				if (bo_code.equals("301")) {
					adTracker.recordAdActionEvent("103", this.adId,
							this.adUuid, bo_code, method);
				} else {
					adTracker.recordAdUrlEvent("103", this.adId,
							this.adUuid, bo_code,
							adInfo_.controller.host + adInfo_.controller.bundleUrl);
				}
			} else {
				if (bo_code.equals("301")) {
					adTracker.recordAdActionEvent("103", this.adId,
							this.adUuid, bo_code, method);
				} else {
					adTracker.recordAdUrlEvent("103", this.adId,
							this.adUuid, bo_code, "");
				}
			}
		} else {
			// Inside MultiAD, this uses adInfo captured at construction rather than a fresh queue
			// lookup.
			if (this.adInfo != null) {
				if (bo_code.equals("301")) {
					adTracker.recordAdActionEvent("109", this.adId,
							this.adUuid, bo_code, method);
				} else {
					adTracker.recordAdUrlEvent("109", this.adId,
							this.adUuid, bo_code,
							this.adInfo.controller.host + this.adInfo.controller.bundleUrl);
				}
			} else {
				if (bo_code.equals("301")) {
					adTracker.recordAdActionEvent("109", this.adId,
							this.adUuid, bo_code, method);
				} else {
					adTracker.recordAdUrlEvent("109", this.adId,
							this.adUuid, bo_code, "");
				}
			}
		}
	}

	/**
	 * Maps a method to its report code, so goForward gives "100" and loadAd gives "211". Any name
	 * not listed, such as "camera", "sms" being listed aside, "saveImg" or "compass", falls back
	 * to "301".
	 */
	private static String commandCode(String method) {// 上报时的bo_code
		String bo_code = "301";
		if (method.equals("goForward")) {
			bo_code = "100";
		} else if (method.equals("goBack")) {
			bo_code = "101";
		} else if (method.equals("stopLoading")) {
			bo_code = "102";
		} else if (method.equals("reload")) {
			bo_code = "103";
		} else if (method.equals("tel")) {
			bo_code = "200";
		} else if (method.equals("sms")) {
			bo_code = "201";
		} else if (method.equals("mailto")) {
			bo_code = "202";
		} else if (method.equals("market")) {
			bo_code = "203";
		} else if (method.equals("download")) {
			bo_code = "204";
		} else if (method.equals("openApp")) {
			bo_code = "206";
		} else if (method.equals("wallpaper")) {
			bo_code = "207";
		} else if (method.equals("vibrator")) {
			bo_code = "208";
		} else if (method.equals("href")) {
			bo_code = "210";
		} else if (method.equals("loadAd")) {
			bo_code = "211";
		} else if (method.equals("accelerometer")) {
			bo_code = "212";
		}
		return bo_code;
	}

	/**
	 * Creates the shared map on first use. A URL with no entry counts as state 0, and an entry is
	 * read as an Integer.
	 */
	private static int getResourceState(String url) {
		if (AdState.cache == null) {
			AdState.cache = new HashMap();
		}
		return AdState.cache.get(url) == null ? 0 : ((Integer) AdState.cache
				.get(url)).intValue();
	}

	/**
	 * Returns "" when the key was never stored or the preferences object is null.
	 */
	private String getStoredValue(String key) {
		SharedPreferences sp = this.context.getSharedPreferences(
				"airAD_JS_Store", 2);
		String value = "";
		if (sp != null)
			value = sp.getString(key, "");
		return value;
	}

	/**
	 * Runs one command, then records its tracking event. Calls that need no JSON (version,
	 * deviceInfo, location, navigation) are tested first. JSON problems and any other exception
	 * are logged at the end, so nothing reaches the JavaScript side.
	 */
	protected final void handleJsCall(String method, String jsonExtras,
			String callbackId) {// 处理 js 的事件
		try {
			// The reply to "version" is [{"version":"1.0.0"}].
			if (method.equals(KEY_VERSION)) {
				String result = toResultJson("version", SDK_VERSION);
				sendCallbackResult(result, callbackId);
			} else if (method.equals("deviceInfo")) {
				String result = getDeviceInfo();
				sendCallbackResult(result, callbackId);
			} else if (method.equals("location")) {
				String result = getLocationInfo();
				sendCallbackResult(result, callbackId);
			} else if (method.equals("setData")) {
				// For setData, SUB is the key and BODY the value. Both must be present, or the
				// JSONException skips the reply and the report.
				String key = new JSONObject(jsonExtras).getString(KEY_SUB);
				String value = new JSONObject(jsonExtras).getString(KEY_BODY);
				SharedPreferences sp = this.context.getSharedPreferences(
						"airAD_JS_Store", Context.MODE_PRIVATE); // world-writable (2) throws since Android 7
				if (sp != null)
					sp.edit().putString(key, value).commit();
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
			} else if (method.equals("getData")) {
				// For getData, a key that was never stored replies with an empty string as its
				// value.
				String key = new JSONObject(jsonExtras).getString(KEY_SUB);
				SharedPreferences sp = this.context.getSharedPreferences(
						"airAD_JS_Store", Context.MODE_PRIVATE);
				String value = "";
				if (sp != null)
					value = sp.getString(key, "");
				String result = toResultJson(key, value);
				sendCallbackResult(result, callbackId);
			} else if (method.equals("goForward")) {
				// Each navigation call acts on the WebView first and then replies [{}].
				this.webView.goForward();
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
			} else if (method.equals("goBack")) {
				this.webView.goBack();
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
			} else if (method.equals("stopLoading")) {
				this.webView.stopLoading();
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
			} else if (method.equals("reload")) {
				this.webView.reload();
				String result = "[{}]";
				sendCallbackResult(result, callbackId);
			} else if (method.equals("accelerometer")) {
				handleCacheCommand(method, jsonExtras, callbackId);
			} else if (method.equals("compass")) {
				handleCacheCommand(method, jsonExtras, callbackId);
			} else if (method.equals("light")) {
				handleCacheCommand(method, jsonExtras, callbackId);
			} else if (method.equals("mic")) {
				handleCacheCommand(method, jsonExtras, callbackId);
			} else {
				// All three keys are required from here on, even for commands such as "href" that
				// read only ADDR.
				JSONObject jsonObject = new JSONObject(jsonExtras);
				String addr = jsonObject.getString(KEY_ADDR);
				String sub = jsonObject.getString(KEY_SUB);
				String body = jsonObject.getString(KEY_BODY);
				if (method.equals("camera")) {
					// BODY holds the height and width JSON. This only works when the context is a
					// MultiAD.
					openCamera(method, body, callbackId);
				} else if (method.equals("vibrator")) {
					String result = "[{}]";
					// The reply goes out first, so the page hears back even when ADDR is not a
					// number and the vibrate step throws.
					sendCallbackResult(result, callbackId);
					Vibrator vibrator = (Vibrator) this.context
							.getSystemService("vibrator");
					if (vibrator != null)
						vibrator.vibrate(Integer.valueOf(addr).intValue());
				} else if (method.equals("loadAd")) {
					// loadAd replies [{}] and then hands ADDR to launchAdActivity.
					String result = "[{}]";
					sendCallbackResult(result, callbackId);
					launchAdActivity(addr);
				} else if (method.equals("openApp")) {
					// openApp sends no reply. If openApp throws, reportLaunch and the report below
					// are skipped.
					openApp(addr,sub,body);
					reportLaunch();
				} else {
					// Everything else replies [{}] and calls reportLaunch before acting, so the
					// reply and launch record come first even if the action then fails.
					String result = "[{}]";
					sendCallbackResult(result, callbackId);
					reportLaunch();
					if (method.equals("tel")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("tel:" + addr));
						// ActivityNotFoundException is not caught here. It falls to the outer
						// catch and skips the report.
						this.context.startActivity(intent);
					} else if (method.equals("sms")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("smsto:" + addr));
						intent.putExtra("sms_body", body);
						this.context.startActivity(intent);
					} else if (method.equals("mailto")) {
						sendMail(sub, addr, body);
					} else if (method.equals("market")) {
						openMarket(addr);
					} else if (method.equals("download")) {
						// A state-0 URL starts a fetch. A state-2 URL shows the file dialog, named
						// by the text after the last slash.
						if (getResourceState(addr) == 0) {
							new AdFetchTask(this).execute(new String[] { addr });
						} else if (getResourceState(addr) == 2) {
							String name = addr.substring(addr
									.lastIndexOf("/") + 1);
							DownloadDialogs.getInstance()
									.showFileDownloadDialog(this.context, name);
						}
					} else if (method.equals("saveImg")) {
						if (getResourceState(addr) == 0) {
							new AdClickTask(this).execute(new String[] { addr });
						} else if (getResourceState(addr) == 2) {
							String name = addr.substring(addr
									.lastIndexOf("/") + 1);
							DownloadDialogs.getInstance().showImageDialog(
									this.context, name);
						}
					} else if (method.equals("wallpaper")) {
						if (getResourceState(addr) == 0) {
							new AdLoadTask(this).execute(new String[] { addr });
						} else if (getResourceState(addr) == 2) {
							String name = addr.substring(addr
									.lastIndexOf("/") + 1);
							DownloadDialogs.getInstance().showWallpaperDialog(
									this.context, name);
						}
					} else if (method.equals("href")) {
						// href goes to openInternalBrowser, which posts to MultiAD or starts a new
						// one.
						openInternalBrowser(addr);
					}
				}
			}

			// The report runs only after the branch returns normally. For example, "tel" maps to
			// "200", while "camera", "compass", "saveImg" or any unknown name maps to "301".
			String bo_code = "301";
			if (method.equals("goForward")) {
				bo_code = "100";
			} else if (method.equals("goBack")) {
				bo_code = "101";
			} else if (method.equals("stopLoading")) {
				bo_code = "102";
			} else if (method.equals("reload")) {
				bo_code = "103";
			} else if (method.equals("tel")) {
				bo_code = "200";
			} else if (method.equals("sms")) {
				bo_code = "201";
			} else if (method.equals("mailto")) {
				bo_code = "202";
			} else if (method.equals("market")) {
				bo_code = "203";
			} else if (method.equals("download")) {
				bo_code = "204";
			} else if (method.equals("openApp")) {
				bo_code = "206";
			} else if (method.equals("wallpaper")) {
				bo_code = "207";
			} else if (method.equals("vibrator")) {
				bo_code = "208";
			} else if (method.equals("href")) {
				bo_code = "210";
			} else if (method.equals("loadAd")) {
				bo_code = "211";
			} else if (method.equals("accelerometer")) {
				bo_code = "212";
			}
			AdTracker adTracker = AdTracker.getInstance();
			try {
				// The cast is retried here. On failure, multiAd keeps the constructor's value.
				this.multiAd = (MultiAD) this.context;
			} catch (Exception e) {
				AdLog.logDebug("multiAD classCast");
			}
			// Outside MultiAD the event is "103", and the ad is looked up fresh from the queue so
			// that the host and bundle URL can be sent.
			if (multiAd == null) {
				AdInstance adInfo_ = AdQueue.getInstance().findById(
						this.adUuid);
				if (adInfo_ != null) {
					// Code "301" records the method name as an action event instead of a URL.
					if (bo_code.equals("301")) {
						adTracker.recordAdActionEvent("103",
								this.adId, this.adUuid, bo_code,
								method);
					} else {
						adTracker.recordAdUrlEvent("103",
								this.adId, this.adUuid, bo_code,
								adInfo_.controller.host + adInfo_.controller.bundleUrl);
					}
				} else {
					if (bo_code.equals("301")) {
						adTracker.recordAdActionEvent("103",
								this.adId, this.adUuid, bo_code,
								method);
					} else {
						adTracker.recordAdUrlEvent("103", this.adId, this.adUuid, bo_code,
								"");
					}
				}
			} else {
				// Inside MultiAD the event is "109", using the adInfo captured when the bridge was
				// built.
				if (this.adInfo != null) {
					if (bo_code.equals("301")) {
						adTracker.recordAdActionEvent("109",
								this.adId, this.adUuid, bo_code,
								method);
					} else {
						adTracker.recordAdUrlEvent("109", this.adId, this.adUuid, bo_code,
								this.adInfo.controller.host + this.adInfo.controller.bundleUrl);
					}
				} else {
					if (bo_code.equals("301")) {
						adTracker.recordAdActionEvent("109",
								this.adId, this.adUuid, bo_code,
								method);
					} else {
						adTracker.recordAdUrlEvent("109", this.adId, this.adUuid, bo_code,
								"");
					}
				}
			}
		} catch (JSONException jsonException) {
			// A JSON error ends the call with no reply, unless the reply was already sent before
			// the failing step.
			AdLog.logException("JS jsonException", jsonException);
		} catch (Exception otherException) {
			// Any other failure, such as a bad number, a failed cast or a missing activity, is
			// logged the same way.
			AdLog.logException("JS otherException", otherException);
		}
	}
}
