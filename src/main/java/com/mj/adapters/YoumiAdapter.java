/*
 * Initialises the Youmi SDK once, in the first adapter built while the selector's init flag is
 * pending. On each request it creates a coloured AdView, registers itself as listener and passes
 * the view to showAd. A connect failure reports 0. A switched ad reports 1 and clears older ad
 * views, keeping the one that switched. Both callbacks latch enabled.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.AdViewListener;

public class YoumiAdapter extends AdRequest2 implements AdViewListener{
	
	private AdView adView;
	
	public YoumiAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
		
		String publisherId = new String(ration.network);
		String adSpaceId = new String(ration.description);
		Activity activity = layout.activityRef.get();
		
		// The two branches differ only in the last init argument, which is true in TEST mode.
		// Either branch clears the pending flag, so later adapters skip init.
		if(MjTargeting.getRunMode() == RunMode.TEST) {
			if(layout.rationSelector.isInitPending()) {
				AdManager.init(activity, publisherId, adSpaceId, 30, true);
				layout.rationSelector.setInitPending(false);
			}
		} else {
			if(layout.rationSelector.isInitPending()) {
				AdManager.init(activity, publisherId, adSpaceId, 30, false);
				layout.rationSelector.setInitPending(false);
			}
		}

	}

	@Override
	public final void requestAd() {
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Into Youmi");
		
		MjLayout layout = layoutRef.get();
		if(layout==null) {
			return;
		}

		AdStyle adStype = layout.adConfig;

		// Uses the same channel mapping as the other adapters: alpha, borderWidth and cornerRadius
		// become red, green and blue.
		int color = Color.rgb(adStype.alpha, adStype.borderWidth, adStype.cornerRadius);
		int textColor = Color.rgb(adStype.red, adStype.green, adStype.blue);
		Activity activity = layout.activityRef.get();
		
		if(activity != null) {
			// A new view is made on each request. The field keeps only the latest one.
			adView = new AdView(activity, color, textColor, 255);
			adView.setAdViewListener(this);
			
			showAd(adView);
		}
	}

	@Override
	public void onConnectFailed(AdView adv) {
		if(!enabled)
			return;
		
		// The first callback clears the latch, so a switch that follows a connect failure is not
		// reported.
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "onConnectFailed");
		
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("0", "Youmi onConnectFailed", ration.width);
		}
	
	}

	@Override
	public void onAdViewSwitchedAd(AdView adv) {
		if(!enabled)
			return;
		
		enabled = false;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "onAdViewSwitchedAd");
		
		MjLayout layout = layoutRef.get();
	
		if(layout != null) {
			layout.reportImpression("1", "", ration.width);

			// adv, the view that raised the callback, is the one kept, and older views in the
			// layout are cleared.
			removeOldAdViewsExcept(layout, adv);
		}

	}	
}
