/*
 * Requests one Smaato banner per call. It builds a SOMABanner from the layout's style and the
 * targeting settings, then starts an asynchronous load and waits for one of two listener
 * callbacks. Both callbacks detach the listener and report the outcome through reportImpression.
 * Only success posts the banner to the layout's handler to be shown.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.mj.AdRequest2;
import com.mj.Gender;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

public class SmaatoAdapter extends AdRequest2 implements AdListener{
	
	private SOMABanner banner = null;
	/**
	 * Set to true just before the load starts, so a callback that arrives before any request has
	 * been made returns early.
	 */
	private boolean loading;

	public SmaatoAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Into Smaato");
		
		MjLayout layout = layoutRef.get();
		if(layout==null) {
			return;
		}

		AdStyle adStype = layout.adConfig;

		// The background colour uses the style's alpha, borderWidth and cornerRadius as its red,
		// green and blue channels. Color.rgb makes it fully opaque, so each value should lie in 0
		// to 255.
		int color = Color.rgb(adStype.alpha, adStype.borderWidth, adStype.cornerRadius);
		int textColor = Color.rgb(adStype.red, adStype.green, adStype.blue);
		Activity activity = layout.activityRef.get();
		
		if(activity != null) {
			// Pick text or image banners at random
			int i = (int) (Math.random() *2);
			AdDownloader.MediaType mediaType = AdDownloader.MediaType.TXT;
			// Math.random() is below 1, so i is 0 or 1 with equal odds. For example, 0.73 gives
			// 1.46, which casts to 1 and picks IMG.
			switch (i) {
			case 0:
				mediaType = AdDownloader.MediaType.TXT;
				break;
			case 1:
				mediaType = AdDownloader.MediaType.IMG;
				break;
			}
			banner = new SOMABanner(activity);

			// Integer.valueOf throws NumberFormatException when network or description is not a
			// decimal integer.
			banner.setPublisherId(Integer.valueOf(ration.network));
			banner.setAdSpaceId(Integer.valueOf(ration.description));
			banner.setMediaType(mediaType);
			// Auto refresh is off, and every requestAd call builds a new banner instead.
			banner.setAutoRefresh(false);
			banner.setAnimationType(SOMABanner.AnimationType.RANDOM_ANIMATION);
			banner.setSOMABackgroundColor(color);
			banner.setFontColor(textColor);
			
			// Any gender other than FEMALE or MALE leaves it unset, and age is sent only when it
			// is positive.
			Gender gender = MjTargeting.getGender();
			if(gender == Gender.FEMALE)
				banner.setGender("female");
			else if(gender == Gender.MALE)
				banner.setGender("male");
			
			int age = MjTargeting.getAge();
			if(age > 0)
				banner.setAge(age);
			
			// Location is sent only when the style's marginTop is exactly 1 and the layout holds a
			// location.
			if(layout.adConfig.marginTop == 1 && layout.location != null) {
				banner.setLocationUpdateEnabled(true);
				banner.setLocation(layout.location.getLatitude(), layout.location.getLongitude());
			}

			// The listener is registered before the asynchronous load starts, so the result
			// callback cannot come before it.
			banner.addAdListener(this);
			loading = true;
			
			banner.asyncLoadNewBanner();
		}
	}

	@Override
	public void onFailedToReceiveAd(AdDownloader adDownloader, ErrorCode code) {
		if(!loading)
			return;
		
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Smaato fail"+code.toString());
		
		// Detaching here stops later callbacks from this banner reaching the adapter, and the
		// reported failure text carries the error code.
		banner.removeAdListener(this);
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("0", "Smaato onFailedToReceiveAd ErrorCode:"+code.toString(), ration.width);
		}
	}

	@Override
	public void onReceiveAd(AdDownloader adDownloader, SOMAReceivedBanner receivedBanner) {
		if(!loading)
			return;
			
		if(MjTargeting.getRunMode() == RunMode.TEST)
			Log.d(Constants.sdkTag, "Smaato success");
		
		banner.removeAdListener(this);
		MjLayout layout = layoutRef.get();
		if(layout != null) {
			layout.reportImpression("1", "", ration.width);
			// Showing is posted to the layout's handler, so the view is added on that handler's
			// thread.
			layout.handler.post(new LayoutShowRunnable(layout, banner, 25));
		}
	}

	
}
