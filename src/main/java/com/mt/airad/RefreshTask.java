package com.mt.airad;

import java.util.TimerTask;

/**
 * In REFRESH_MODE_AUTO, requests the next ad when the refresh interval has passed.
 */
final class RefreshTask extends TimerTask {

	private AirAD airAd;

	RefreshTask(AirAD ad) {
		airAd = ad;
	}

	@Override
	public final void run() {
		airAd.requestAd();
	}
}
