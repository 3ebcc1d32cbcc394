package com.ralrorix.banner;

import android.content.Context;
import android.view.View;

import com.ralrorix.banner.view.FloatingBannerView;

/**
 * Owns the one floating banner: has it ask for ads, fills AdQueue with the answer, shows the banner
 * while there are ads and keeps the request info that reports send back.
 */
public class AdManager2 {
	private static AdManager2 instance;
	private final Context context;
	private FloatingBannerView bannerView;
	private String requestInfo;

	private AdManager2(Context context) {
		this.context = context;
	}

	/** The banner outlives any one activity, so the manager keeps the application context. */
	public static synchronized AdManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager2(context.getApplicationContext());
		}
		return instance;
	}

	/** Puts the banner at the top left of the screen on first use and asks the server for ads. */
	public void requestBanner() {
		if (bannerView == null) {
			bannerView = new FloatingBannerView(context, 0, 0);
		}
		bannerView.requestBanner();
	}

	public void handleResponse(AdResponse response) {
		requestInfo = response.requestInfo;
		AdQueue.getInstance().setAll(response.messages);
		if (AdQueue.getInstance().size() > 0) {
			setBannerVisibility(View.VISIBLE);
		}
	}

	public String getRequestInfo() {
		return requestInfo;
	}

	/** Restarts the rotation at once, which passes over the ad just clicked. */
	public void notifyClicked() {
		bannerView.pauseTimer();
		bannerView.resumeTimer();
	}

	public void setBannerVisibility(int visibility) {
		bannerView.setBannerVisibility(visibility);
	}
}
