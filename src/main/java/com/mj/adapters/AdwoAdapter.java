/*
 * Serves Adwo banners. requestAd builds a new AdwoAdView from the layout's context, the Ration's
 * network id and the isNormalMode flag, makes this adapter its listener and hands it to showAd.
 * Two onFailedToReceiveAd overloads and onFailedToReceiveRefreshedAd report "0". onReceiveAd
 * reports "1" and posts a LayoutShowRunnable. All four check and clear the enabled flag first, so
 * only the first callback per request reports.
 */
package com.mj.adapters;

import android.app.Activity;
import android.util.Log;

import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.ErrorCode;
import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

/**
 * Adwo Adapter
 *

 */
public class AdwoAdapter extends AdRequest2 implements AdListener {
	/**
	 * Holds only the most recent view; the previous one is dropped on each request.
	 */
	private AdwoAdView adwoView;
	
	public AdwoAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into Adwo");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        Activity activity = mmLayout.activityRef.get();
        if (activity == null) {
            return;
        }

        // A new view is made on every request and replaces the last one. The cast requires the
        // layout's context to be an Activity, otherwise it throws ClassCastException.
        adwoView = new AdwoAdView(
        		(Activity)mmLayout.getContext(), 
        		ration.network, 
        		MjTargeting.isNormalMode(ration.enabled), 
        		0);

        // The listener is attached before showAd so callbacks from the shown view reach this
        // adapter.
        adwoView.setListener(this);
        showAd(adwoView);
	}

	/**
	 * This overload has no error code; if both overloads fire, the second one returns at the
	 * guard.
	 */
	public void onFailedToReceiveAd(AdwoAdView adwoView) {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "onFailedToReceiveAd");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        mmLayout.reportImpression("0", "Adwo onFailedToReceiveAd", ration.width);
	}

	/**
	 * Same as the overload above, but the error code goes into the log and the report text.
	 */
	public void onFailedToReceiveAd(AdwoAdView adwoView, ErrorCode errorCode) {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "onFailedToReceiveAd, arg1="+errorCode);
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        mmLayout.reportImpression("0", "Adwo onFailedToReceiveAd ErrorCode:"+errorCode.toString(), ration.width);
	}

	/**
	 * A failed refresh is reported the same way as a failed first load.
	 */
	public void onFailedToReceiveRefreshedAd(AdwoAdView view) {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "onFailedToReceiveRefreshedAd");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        mmLayout.reportImpression("0",  "Adwo onFailedToReceiveRefreshedAd", ration.width);
	}

	public void onReceiveAd(AdwoAdView view) {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "onReceiveAd");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        mmLayout.reportImpression("1", "Adwo onReceiveAd", ration.width);

        // Shows the view passed by the callback, with the literal 11 as the third argument.
        mmLayout.handler.post(new LayoutShowRunnable(mmLayout, view, 11));
	}

}
