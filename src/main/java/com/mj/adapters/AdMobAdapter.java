/*
 * Loads Google AdMob banners. requestAd reuses a static AdView, rebuilding it when the Activity
 * changes, and makes this adapter its listener. It then builds an AdRequest from MjTargeting: a
 * testing flag, gender, birthday, keywords and, only when adConfig.marginTop is 1, the layout's
 * location. onReceiveAd and onFailedToReceiveAd each clear enabled, so only the first reports.
 * Success is shown through LayoutShowRunnable only when the ad is an AdView.
 */
package com.mj.adapters;

import android.app.Activity;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdRequest.Gender;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

import java.text.SimpleDateFormat;

/**
 * Google AdMob SDK Provider
 *
 */
public class AdMobAdapter extends AdRequest2 implements AdListener {
    /**
     * Static and created once per hosting Activity, so the network id passed at creation stays
     * with it for all later requests from that Activity.
     */
    private static AdView adMobView;

	public AdMobAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into AdMob");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        Activity activity = mmLayout.activityRef.get();
        if (activity == null) {
            return;
        }

        // The view is compared to the Activity by identity; a new Activity gets a fresh banner
        // view.
        if (adMobView == null || adMobView.getContext() != activity) {
	        adMobView = new AdView(activity, 
	        		AdSize.BANNER, ration.network /* APP ID */);
        }
        // The view is shared by all instances, so the listener is reset on every request to route
        // callbacks to the current adapter.
        adMobView.setAdListener(this);

        AdRequest adRequest = new AdRequest();
        // Set testing mode
        adRequest.setTesting(MjTargeting.isNormalMode(ration.enabled));
        // Any gender other than MALE or FEMALE leaves this null, and null is passed to setGender.
        Gender gender = null;
        switch (MjTargeting.getGender()) {
        case MALE:
        	gender = Gender.MALE;
        	break;
        case FEMALE:
        	gender = Gender.FEMALE;
        	break;
		default:
			break;
        }
        adRequest.setGender(gender);
        String birthday = null;
        if (MjTargeting.getBirthday() != null) {
        	// Formats as eight digits, year then month then day; with no birthday, null is sent.
        	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        	birthday = dateFormat.format(MjTargeting.getBirthday().getTime());
        }
        adRequest.setBirthday(birthday);
        // Location is added only when marginTop is exactly 1.
        if (mmLayout.adConfig.marginTop == 1) {
        	adRequest.setLocation(mmLayout.location);
        }
        adRequest.setKeywords(MjTargeting.getKeywords());
        adMobView.loadAd(adRequest);
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "AdMob fail");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        // The error code's toString text is appended to the report.
        mmLayout.reportImpression("0", "Admob AdRequest ErrorCode:"+errorCode.toString(), ration.width);
	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "AdMob success");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        // If the ad is not an AdView, enabled is already cleared and nothing is reported or shown.
        if (ad instanceof AdView) {
        	AdView res = (AdView) ad;
            mmLayout.reportImpression("1", "AdMobAdapter onReceiveAd", ration.width);

            // Passes the literal 14 as the third argument instead of ration.width.
            mmLayout.handler.post(new LayoutShowRunnable(mmLayout, res, 14));
        }
	}

}
