package com.mt.airad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Message;

import java.net.InetAddress;
import java.util.HashMap;

/**
 * The AirAD that owns each activity, the events sent to its listener, and the device and request
 * facts the SDK asks for.
 */
final class AdManager3 {
	private static final HashMap<String, AirAD> owners = new HashMap<String, AirAD>();

	static synchronized void setOwner(String activityKey, AirAD airAd) {
		owners.put(activityKey, airAd);
	}

	static synchronized AirAD getOwner(String activityKey) {
		return owners.get(activityKey);
	}

	/**
	 * Posts event what (AdHandler's codes: 0 received, 1 failed, 2 banner shown, 3 content loaded,
	 * 4 content shown, 5 content closed) to the AirAD that owns the context's activity; a failure's
	 * error code comes as args[0].
	 */
	static void sendEvent(Context context, int what, int... args) {
		AirAD owner = context == null ? null : getOwner(context.toString());
		if (owner != null) {
			Message msg = owner.handler.obtainMessage(what);
			if (args.length > 0) {
				msg.obj = Integer.valueOf(args[0]);
			}
			msg.sendToTarget();
		}
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True once the SDK has gone online (or must go online again) and the network is there.
	 */
	static boolean isReady(Context context) {
		return AdState.ready && isNetworkAvailable(context);
	}

	static boolean hasPermission(Activity activity, String permission) {
		return activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	static boolean canUseExternalStorage(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	static String getIpAddress() throws Exception {
		return InetAddress.getLocalHost().getHostAddress();
	}

	/**
	 * The tag of a command's request: 1001 goes online, 1004 asks for the ad list, 1005 to 1007
	 * report an ad shown, clicked and its content closed.
	 */
	static String getType(int command) {
		switch (command) {
		case 1001:
			return "online";
		case 1004:
			return "adList";
		case 1005:
			return "impression";
		case 1006:
			return "click";
		default:
			return "close";
		}
	}

	/**
	 * The server address of command 100n, kept encrypted as Constants.encodedStringn.
	 */
	static String getHeader(int command) {
		switch (command) {
		case 1001:
			return Constants.encodedString1;
		case 1004:
			return Constants.encodedString4;
		case 1005:
			return Constants.encodedString5;
		case 1006:
			return Constants.encodedString6;
		default:
			return Constants.encodedString7;
		}
	}
}
