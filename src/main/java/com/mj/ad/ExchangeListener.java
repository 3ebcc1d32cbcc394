/*
 * Callbacks that tell the host app an ad view is ready or was cleared.
 */
package com.mj.ad;

import android.view.ViewGroup;

public abstract interface ExchangeListener {
	public abstract void onAdReady(ViewGroup contain, String consumeAppId,
			String consumeUserId);

	public abstract void onAdCleared(String consumeAppId,
			String consumeUserId);
}
