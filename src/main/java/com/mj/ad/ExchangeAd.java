/*
 * Holds one ad parsed from the exchange reply: its display text, click-through link, HTML page URL
 * and the two consume ids passed on to the listener. Every field except htmlUrl starts as an empty
 * string.
 */
package com.mj.ad;

public final class ExchangeAd {
	private String htmlUrl;
	private String showText = "";
	private String adLink = "";
	private String consumeAppId = "";
	private String consumeUserId = "";

	public final String getShowText() {
		return this.showText;
	}

	public final void setShowText(String showText) {
		// new String throws on null, so callers must pass non-null text; setAdLink has the same
		// rule.
		this.showText = new String(showText);
	}

	public final String getAdLink() {
		return this.adLink;
	}

	public final void setAdLink(String adLink) {
		this.adLink = new String(adLink);
	}

	public final String getConsumeAppId() {
		return this.consumeAppId;
	}

	public final void setConsumeAppId(String consumeAppId) {
		this.consumeAppId = consumeAppId;
	}

	public final String getConsumeUserId() {
		return this.consumeUserId;
	}

	public final void setConsumeUserId(String consumeUserId) {
		this.consumeUserId = consumeUserId;
	}

	public final String getHtmlUrl() {
		return this.htmlUrl;
	}

	public final void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
