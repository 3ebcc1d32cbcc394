package com.mt.airad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Hands the outcome of AdManager4's request to its AirAD on the UI thread: new ads (message 0)
 * join the queue and the first is shown, an error code (message 1) goes to the listener and clears
 * the banner.
 */
final class AdResponseHandler extends Handler {

	private final AirAD airAd;

	AdResponseHandler(AirAD airAd) {
		super(Looper.getMainLooper());
		this.airAd = airAd;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			for (Object ad : (ArrayList) msg.obj) {
				AdQueue.getInstance().pendingAds.add(new AdInstance((AdInfo) ad));
			}
			AdManager3.sendEvent(airAd.getContext(), 0);
			airAd.handleAdData(AdQueue.getInstance().nextAd().controller);
		} else {
			AdManager3.sendEvent(airAd.getContext(), 1, (Integer) msg.obj);
			airAd.handleAdData(null);
		}
	}

	/**
	 * The server's addresses and replies are encrypted and the cipher is not part of this tree, so
	 * HttpSessionClient's request ends here on its error path (no reply).
	 */
	static String decryptString(String text) {
		throw new IllegalStateException("AirAD cipher not available");
	}

	static String encryptString(String text) {
		throw new IllegalStateException("AirAD cipher not available");
	}
}
