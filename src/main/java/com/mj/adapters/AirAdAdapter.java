/*
 * Shows AirAD banners. requestAd sets AirAD's app id, GPS and debug modes, reuses a static AirAD
 * or rebuilds it when the Activity changes, and passes it to showAd. It then sets refresh and
 * background modes, calls refreshAD and attaches this adapter as listener. onAdReceived reports
 * "1" and removes old ad views. onAdReceivedFailed reports "0". Both are guarded by enabled, and
 * the other callbacks are empty.
 */
package com.mj.adapters;

import android.app.Activity;
import android.util.Log;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.Ration;
import com.mt.airad.AirAD;
import com.mt.airad.AirADListener;

/**
 * AirAD SDK Provider
 *
 */
public class AirAdAdapter extends AdRequest2 implements AirADListener {
	/**
	 * Static and recreated whenever the requesting activity differs; later requests from the same activity reuse it.
	 */
	private static AirAD airAd;
	
	public AirAdAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into AirAD");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        Activity activity = mmLayout.activityRef.get();
        if (activity == null) {
            return;
        }

        // The app id is set statically from the Ration's network before the view exists.
        AirAD.setAppID(ration.network);
        AirAD.setGPSMode(1);
        AirAD.setDebugMode(1);
        if (airAd == null || airAd.getContext() != activity) {
        	airAd = new AirAD(activity);
        }
        // The view is placed in the layout before the refresh, so success only needs to remove
        // older views.
        showAd(airAd);
        airAd.setRefreshMode(2);
        airAd.setBannerBGMode(2);
        airAd.refreshAD();
        // The shared view's listener is replaced on each request, so the current adapter gets the
        // results.
        airAd.setAirADListener(this);
	}

	@Override
	public void onAdBannerShown() {
		
	}

	@Override
	public void onAdContentClose() {
		
	}

	@Override
	public void onAdContentLoadFinished() {
		
	}

	@Override
	public void onAdContentShow() {
		
	}

	@Override
	public void onAdReceived() {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        // Logging happens before enabled is cleared here; the reporting is unaffected.
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "AirAD success");
        }
        enabled = false;

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        mmLayout.reportImpression("1", "AirAdAdapter onAdReceived", ration.width);
        AirAD airadView = airAd;
        // No LayoutShowRunnable is posted, since showAd already placed the AirAD view.
        removeOldAdViews(mmLayout);
	}

	@Override
	public void onAdReceivedFailed(int errorCode) {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "AirAD failure");
        }
        enabled = false;

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        // The numeric error code is not included in the report.
        mmLayout.reportImpression("0", "AirAdAdapter onAdReceivedFailed", ration.width);
	}

}
