package com.mt.airad;

import java.util.TimerTask;

/**
 * AdSettings' periodic location update.
 */
final class RefreshTask2 extends TimerTask {

	private LocationHelper helper;

	RefreshTask2(AdSettings settings, LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		helper.updateLocation();
	}
}
