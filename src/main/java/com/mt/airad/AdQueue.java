package com.mt.airad;

import java.util.LinkedList;

/**
 * The ads of the last list reply. pendingAds wait to be shown in order; nextAd hands out the next
 * one and keeps it among the five most recent, the newest of which is the current ad. findById
 * looks in both, so an ad on the banner is found for its clicks until clearRecent.
 */
final class AdQueue {
	private static AdQueue instance = null;

	final LinkedList<AdInstance> pendingAds = new LinkedList<AdInstance>();
	private final BoundedList recentAds = new BoundedList();

	private AdQueue() {
	}

	static synchronized AdQueue getInstance() {
		if (instance == null) {
			instance = new AdQueue();
		}
		return instance;
	}

	static synchronized void reset() {
		instance = null;
	}

	synchronized AdInstance nextAd() {
		AdInstance ad = pendingAds.removeFirst();
		recentAds.add(ad);
		return ad;
	}

	/**
	 * The ad handed out last, or null when none is left on the banner.
	 */
	synchronized AdInstance currentAd() {
		return recentAds.isEmpty() ? null : (AdInstance) recentAds.get(recentAds.size() - 1);
	}

	synchronized void clearRecent() {
		recentAds.clear();
	}

	synchronized AdInstance findById(String uuid) {
		for (AdInstance ad : pendingAds) {
			if (ad.controller.uuid.equals(uuid)) {
				return ad;
			}
		}
		for (Object ad : recentAds) {
			if (((AdInstance) ad).controller.uuid.equals(uuid)) {
				return (AdInstance) ad;
			}
		}
		return null;
	}

	void setShown(AdInstance ad, boolean shown) {
		ad.controller.shown = shown;
	}

	void setClicked(AdInstance ad, boolean clicked) {
		ad.controller.clicked = clicked;
	}
}
