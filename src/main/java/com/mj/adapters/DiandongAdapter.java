/*
 * Serves DianDong banners. requestAd builds a new AdView from the Activity and the Ration's
 * network id, makes this adapter its listener and hands it to showAd. receiveSucceed removes old
 * ad views and reports "1". receiveFailed reports "0" with an empty message. Both clear the
 * enabled flag, so only the first result per request reports.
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
import com.nd.diandong.AdListener;
import com.nd.diandong.AdView;

/**
 * DianDong SDK Provider
 *

 */
public class DiandongAdapter extends AdRequest2 implements AdListener {
	/**
	 * Holds only the latest view; each request replaces it.
	 */
	private AdView diandongView;
	
	public DiandongAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into Vpon");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        Activity activity = mmLayout.activityRef.get();
        if (activity == null) {
            return;
        }
        // A new view is made on every request with this Ration's network id and replaces the
        // previous one.
        diandongView = new AdView(activity, ration.network);
        // The listener is set before showAd so results from the shown view reach this adapter.
        diandongView.setAdListener(this);
        showAd(diandongView);
	}

	public void receiveFailed() {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Vpon fail");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        // The failure report carries an empty message.
        mmLayout.reportImpression("0", "", ration.width);
	}

	public void receiveSucceed() {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Vpon success");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }
        // Old views are removed before the success is reported; the new view was already placed by
        // showAd.
        removeOldAdViews(mmLayout);
        mmLayout.reportImpression("1", "", ration.width);
	}

}
