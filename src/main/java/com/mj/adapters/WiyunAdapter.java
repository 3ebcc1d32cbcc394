/*
 * Requests a Wiyun banner by creating an AdView, setting its resource id and this adapter as
 * listener, and calling requestAd on it. A loaded ad is reported and posted to the layout's
 * handler to be shown, and a failed one is reported as 0. The click, download, exit and mini-site
 * callbacks do nothing.
 */
package com.mj.adapters;

import android.util.Log;

import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.Ration;
import com.wiyun.ad.AdView;

public class WiyunAdapter extends AdRequest2 implements AdView.AdListener{
	
	private AdView adView = null;

	public WiyunAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Into Wiyun");
		
		MjLayout layout = layoutRef.get();
		if(layout==null) {
			return;
		}

		adView = new AdView(layout.activityRef.get());
		adView.setResId(ration.network);
		adView.setResId("YOUR_WIYUN_RES_ID");
		adView.setListener(this);
		adView.setGoneIfFail(true);
		adView.requestAd();
	}
	

	@Override
	public void onAdLoadFailed() {
		// enabled is read here but not cleared. Setting the view's listener to null is what cuts
		// this adapter off from later callbacks.
		if(!enabled)
			return;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Wiyun onAppDownloadFailed");
		
		adView.setListener(null);
		
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("0", "Wiyun onAdLoadFailed", ration.width);
		}
	}	

	/**
	 * Only the load outcome feeds reportImpression, so the other listener events have empty
	 * bodies.
	 */
	@Override
	public void onAdClicked() {
	}

	@Override
	public void onAdLoaded() {
		if(!enabled)
			return;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Wiyun onAdLoaded");
		
		adView.setListener(null);
		
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("1", "", ration.width);

			// The view is handed over through the layout's handler, so it is added on that
			// handler's thread.
			layout.handler.post(new LayoutShowRunnable(layout, adView, 4));
		}
	}

	@Override
	public void onAppDownloadFailed() {
	}

	@Override
	public void onAppDownloaded() {
	}

	@Override
	public void onExitButtonClicked() {
	}

	@Override
	public void onMiniSiteClosed() {
	}	
}
