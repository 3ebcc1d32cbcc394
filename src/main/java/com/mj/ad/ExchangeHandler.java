/*
 * Turns result codes posted by MjExchangeWebview, its web client and its timeout task into
 * listener calls on the handler's thread. Code 0 reports the container with the ad's ids, and null
 * ids become empty strings. Codes 1 and 2 both reset the ids to empty and call onAdCleared. While
 * no listener is set, every message is dropped without touching the ids.
 */
package com.mj.ad;

import android.os.Handler;
import android.os.Message;

final class ExchangeHandler extends Handler {
	private MjExchangeWebview exchange;

	ExchangeHandler(MjExchangeWebview exchange) {
		this.exchange = exchange;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (this.exchange.listener != null) {
				this.exchange.consumeAppId = (this.exchange.ad
						.getConsumeAppId() == null ? "" : this.exchange.ad
						.getConsumeAppId());
				this.exchange.consumeUserId = (this.exchange.ad
						.getConsumeUserId() == null ? "" : this.exchange.ad
						.getConsumeUserId());
				this.exchange.listener.onAdReady(this.exchange.container,
						this.exchange.consumeAppId,
						this.exchange.consumeUserId);
			}
			break;
		case 1:
			if (this.exchange.listener != null) {
				this.exchange.consumeAppId = "";
				this.exchange.consumeUserId = "";
				this.exchange.listener.onAdCleared(
						this.exchange.consumeAppId,
						this.exchange.consumeUserId);
			}
			break;
		case 2:
			if (this.exchange.listener != null) {
				this.exchange.consumeAppId = "";
				this.exchange.consumeUserId = "";
				this.exchange.listener.onAdCleared(
						this.exchange.consumeAppId,
						this.exchange.consumeUserId);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
