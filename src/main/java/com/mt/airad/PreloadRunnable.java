package com.mt.airad;

/**
 * Off the UI thread, counts MultiAD's opening of a queued ad's content as that ad's first click
 * when the banner has not yet (a page's loadAd call): click report, content callbacks 3 and 4.
 */
final class PreloadRunnable implements Runnable {

	private MultiAD ja;
	private final String adId;

	PreloadRunnable(MultiAD ja, String adId, String url) {
		this.ja = ja;
		this.adId = adId;
	}

	@Override
	public final void run() {
		AdInstance ad = AdQueue.getInstance().findById(ja.adUuid);
		if (ad != null && !ad.controller.clicked) {
			AdQueue.getInstance().setClicked(ad, true);
			AdManager4.getInstance().requestAdWithAction(adId, ja.adUuid);
			AdManager3.sendEvent(AppState.context, 3);
			AdManager3.sendEvent(AppState.context, 4);
		}
	}
}
