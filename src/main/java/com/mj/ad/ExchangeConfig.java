/*
 * Carries the app key, exchange id and test-mode flag that requestAd puts into the request's web
 * object. testMode defaults to 1, the value the constructor uses for non-test requests.
 */
package com.mj.ad;

public final class ExchangeConfig {
	private int testMode = 1;
	private String appKey;
	private String exchangeId;

	public final int getTestMode() {
		return this.testMode;
	}

	public final void setTestMode(int testMode) {
		this.testMode = testMode;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final String getAppKey() {
		return this.appKey;
	}

	public final void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}

	public final String getExchangeId() {
		return this.exchangeId;
	}
}
