/*
 * Calls requestAd, so the constructor can run the network request on a new thread.
 */
package com.mj.ad;

final class ExchangeRequestTask implements Runnable {
	private MjExchangeWebview exchange;

	ExchangeRequestTask(MjExchangeWebview view) {
		this.exchange = view;
	}

	public final void run() {
		this.exchange.requestAd();
	}
}
