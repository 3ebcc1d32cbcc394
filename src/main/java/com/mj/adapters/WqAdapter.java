/*
 * Requests a WQ Mobile ad through one static ADView. On every request the view is initialised
 * again with the ration's ids, the style's textSize and the test flag, then handed to showAd. Both
 * callbacks latch enabled, so only the first result is reported, as 1 or 0, through
 * reportImpression.
 */
package com.mj.adapters;

import android.app.Activity;
import android.util.Log;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.wqmobile.sdk.widget.ADView;
import com.wqmobile.sdk.widget.WQCallback;

public class WqAdapter extends AdRequest2 implements WQCallback{
	
	/**
	 * Static, so one ADView is shared by all instances and reused while the Activity stays the
	 * same. Init and the callback are set again on every request, so the latest requester gets the
	 * callbacks.
	 */
	private static ADView adView;

	public WqAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Into WQ");
		
		MjLayout layout = layoutRef.get();
		if(layout==null) {
			return;
		}
		
		Activity activity = layout.activityRef.get();
		if(activity == null) 
			return;
		AdStyle adStype = layout.adConfig;
		
		// The shared view is replaced when it belongs to another Activity. For example, after the
		// Activity is recreated the old view's context no longer matches, so a new ADView is built
		// for the new Activity.
		if(adView==null || adView.getContext() != activity) {
			adView = new ADView(activity);
		}
		
		boolean isTest = MjTargeting.isNormalMode(ration.enabled);
		// Init also runs on a reused view, so changed ration or style values take effect on the
		// next request.
		adView.Init(ration.network, ration.description, adStype.textSize, isTest);
		adView.setAdReceiveCallBack(this);
		
		showAd(adView);
	}

	@Override
	public void didFailReceiveAd() {
		if(!enabled)
			return;
		
		// Cleared before reporting, so a second callback reaching this adapter for the same
		// request is ignored.
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Adchina Receive");

		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("0", "Wqmobile onFailedToRefreshAd", ration.width);
		}
	}

	@Override
	public void didReceiveAd() {
		if(!enabled)
			return;
		
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Adchina Receive");

		MjLayout layout = layoutRef.get();
		if(layout != null) {
			// A success carries a message, unlike most other adapters, which pass an empty string.
			layout.reportImpression("1", "Wqmobile onReceiveAd", ration.width);
		}
	}
	
}
