/*
 * Requests a banner from the Domob SDK for an MjLayout and reports the outcome back to it.
 * requestAd resolves the layout and its activity through weak references, lazily builds one
 * DomobAdView per adapter, copies targeting values from MjTargeting onto it, registers this
 * adapter as listener and asks for a fresh ad. Only the first of the success or failure callbacks
 * acts: each checks and clears enabled and reports an impression with status "1" or "0". On
 * success it also posts a LayoutShowRunnable with the view to the layout's handler.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdView;

import com.mj.AdRequest2;
import com.mj.Gender;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class DomobAdapter extends AdRequest2 implements DomobAdListener {
	/**
	 * Owned by this DomobAdapter instance: built with the current activity and ration key on the
	 * first request of this instance.
	 */
	private DomobAdView adView;

	public DomobAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	@Override
	public final void requestAd() {
		// Either weak reference may already be cleared; the request is then dropped with no
		// impression reported and no callback to follow.
		MjLayout mjLayout = layoutRef.get();
		if (mjLayout == null) {
			return;
		}

		Activity activity = mjLayout.activityRef.get();
		if (activity == null) {
			return;
		}

		AdStyle adStyle = mjLayout.adConfig;
		// Color.rgb packs the three AdStyle fields as red, green and blue into an opaque colour,
		// e.g. (10, 20, 30) gives 0xFF0A141E.
		int backgroundColor = Color.rgb(adStyle.alpha, adStyle.borderWidth,
				adStyle.cornerRadius);
		
		// The view is reused by later requests on this adapter, so the setters below overwrite the
		// previous request's values; a value skipped this time (empty city, null birthday, unknown
		// gender) keeps whatever was set before.
		if(adView == null){
			adView = new DomobAdView(activity, ration.network, "320x50");
		}

		String city = MjTargeting.getCity();
		if (!TextUtils.isEmpty(city)) {
			adView.setUserPostcode(city);
		}

		Gender gender = MjTargeting.getGender();
		if (gender == Gender.FEMALE) {
			adView.setUserGender("female");
		} else if (gender == Gender.MALE) {
			adView.setUserGender("male");
		}

		GregorianCalendar birthdayGc = MjTargeting.getBirthday();
		if (birthdayGc != null) {
			// The birthday is sent as text, e.g. 5 March 1990 becomes "1990-03-05".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(birthdayGc.getTime());
			adView.setUserBirthdayStr(dateString);
		}

		adView.setKeyword(MjTargeting.getRegion());

		adView.setBackgroundColor(backgroundColor);

		// The listener is registered before requestRefreshAd, so the result callback has a
		// receiver when it arrives.
		adView.setOnAdListener(this);

		adView.requestRefreshAd();
		

	}
	

	@Override
	public void onLandingPageClose() {
		
	}

	@Override
	public void onLandingPageOpening() {
		
	}

	@Override
	public void onFailedToReceiveFreshAd(DomobAdView adView) {
		// After either callback clears enabled, any later success or failure callback on this
		// adapter returns at once.
		if (!enabled)
			return;

		enabled = false;
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Domob failure");
		}
		MjLayout mjLayout = layoutRef.get();
		if (null != mjLayout) {
			mjLayout.reportImpression("0", "Domob onFailedToReceiveFreshAd",
					ration.width);
		}
	}

	@Override
	public void onReceivedFreshAd(DomobAdView adView) {
		if (!enabled)
			return;

		enabled = false;
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Domob success");
		}
		MjLayout mjLayout = layoutRef.get();
		if (null != mjLayout) {
			mjLayout.reportImpression("1", "", ration.width);
			mjLayout.handler.post(new LayoutShowRunnable(mjLayout, adView,
					7));
		}
	}

}
