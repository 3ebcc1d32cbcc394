/*
 * Requests a Tinmoo ad. It sets test mode and the publisher key through static AdManager calls,
 * builds a styled AdView with this adapter as listener, and hands it to showAd. There are four
 * callbacks, covering success and failure for first and refreshed ads. The first one to arrive
 * clears enabled so the rest return early, detaches the listener, and reports 1 or 0 through
 * reportImpression.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.ignitevision.android.ads.AdListener;
import com.ignitevision.android.ads.AdManager;
import com.ignitevision.android.ads.AdView;
import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

public class TinmooAdapter extends AdRequest2 implements AdListener{
	

	public TinmooAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Into Tinmoo");
		
		MjLayout layout = layoutRef.get();
		if(layout==null) {
			return;
		}
		
		Activity activity = layout.activityRef.get();
		// Nothing is requested or reported when the layout or its Activity has already been
		// collected.
		if(activity == null) 
			return;
		AdStyle adStype = layout.adConfig;

		// Uses the same channel mapping as the other adapters: alpha, borderWidth and cornerRadius
		// become red, green and blue.
		int color = Color.rgb(adStype.alpha, adStype.borderWidth, adStype.cornerRadius);
		int textColor = Color.rgb(adStype.red, adStype.green, adStype.blue);
		
		// Both AdManager settings are applied before the AdView is created.
		boolean isTest = MjTargeting.isNormalMode(ration.enabled);
		AdManager.setTest(isTest);
		AdManager.setPublisherKey(ration.network);

		AdView adView = new AdView(activity);
		adView.setBackgroundColor(color);
		adView.setTextColor(textColor);
		// The listener is attached before showAd, so no result arrives without a receiver.
		adView.setAdListener(this);
		
		showAd(adView);
	}

	
	/* (non-Javadoc)
	 * @see com.ignitevision.android.ads.AdListener#onFailedToReceiveAd(com.ignitevision.android.ads.AdView)
	 */
	@Override
	public void onFailedToReceiveAd(AdView adView) {
		// enabled works as a one-shot latch, so the first of the four callbacks wins. For example,
		// a failure that follows a success is ignored.
		if(!enabled)
			return;
		
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Tinmoo onAppDownloadFailed");
		
		// The callback's adView parameter is what gets detached, since the class keeps no view
		// field.
		adView.setAdListener(null);
		
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("0", "Tinmoo onFailedToReceiveAd", ration.width);
		}
	}

	/* (non-Javadoc)
	 * @see com.ignitevision.android.ads.AdListener#onFailedToReceiveRefreshedAd(com.ignitevision.android.ads.AdView)
	 */
	@Override
	public void onFailedToReceiveRefreshedAd(AdView adView) {
		// A refresh failure is reported with its own message, which keeps it apart from a
		// first-load failure.
		if(!enabled)
			return;
		
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Tinmoo onAppDownloadFailed");
		
		adView.setAdListener(null);
		
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("0", "Tinmoo onFailedToReceiveRefreshedAd", ration.width);
		}
	}

	/* (non-Javadoc)
	 * @see com.ignitevision.android.ads.AdListener#onReceiveAd(com.ignitevision.android.ads.AdView)
	 */
	@Override
	public void onReceiveAd(AdView adView) {
		if(!enabled)
			return;
		
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Tinmoo onAdLoaded");
		
		adView.setAdListener(null);
		
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			// Only the outcome is reported here, and no view is posted, because the view was
			// already handed to showAd in requestAd.
			layout.reportImpression("1", "", ration.width);
		}
	}

	/* (non-Javadoc)
	 * @see com.ignitevision.android.ads.AdListener#onReceiveRefreshedAd(com.ignitevision.android.ads.AdView)
	 */
	@Override
	public void onReceiveRefreshedAd(AdView adView) {
		// Behaves the same as onReceiveAd, so a refreshed ad also counts once and then closes the
		// latch.
		if(!enabled)
			return;
		
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Tinmoo onAdLoaded");
		
		adView.setAdListener(null);
		
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("1", "", ration.width);
		}
	}

	
	
}
