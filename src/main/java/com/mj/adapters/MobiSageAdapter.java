/*
 * Shows MobiSage banners in an MjLayout. requestAd resolves the layout and activity, creates one
 * MobiSageAdBanner per adapter on first use, and on every call sets its background colour,
 * listener and refresh interval. Results arrive through the listener: the error callback reports
 * status "0", while the show callback reports status "1" and posts the stored banner to the
 * layout's handler. Whichever of the two comes first clears enabled, so the other is ignored. The
 * hide and update callbacks are empty.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.mobisage.android.IMobiSageAdViewListener;
import com.mobisage.android.MobiSageAdBanner;

public class MobiSageAdapter extends AdRequest2 implements
		IMobiSageAdViewListener {

	private MobiSageAdBanner adBanner;

	public MobiSageAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	@Override
	public final void requestAd() {
		
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into MobiSage");
		}
		
		MjLayout mjLayout = layoutRef.get();
		if (null == mjLayout) {
			return;
		}
		Activity activity = mjLayout.activityRef.get();
		if (activity == null) {
			return;
		}
		AdStyle adStyle = mjLayout.adConfig;
		// The same three AdStyle fields are packed as red, green and blue into an opaque colour.
		int backgroundColor = Color.rgb(adStyle.alpha, adStyle.borderWidth,
				adStyle.cornerRadius);
		// The banner persists across requests; later calls only refresh its colour, listener and
		// interval.
		if(adBanner == null){
			adBanner = new MobiSageAdBanner(activity, ration.network, null, null);
		}
		adBanner.setBackgroundColor(backgroundColor);
		adBanner.setMobiSageAdViewListener(this);
		adBanner.setAdRefreshInterval(0);
		
	}

	@Override
	public void onMobiSageAdViewError(Object banner) {
		// Unlike the show callback, the error path writes no test-mode log.
		if (!enabled)
			return;
		enabled = false;
		MjLayout mjLayout = layoutRef.get();
		if (null != mjLayout) {
			mjLayout.reportImpression("0",
					"Mobisage onReceiveFailed errorId", ration.width);

		}

	}

	@Override
	public void onMobiSageAdViewHide(Object adView) {

	}

	@Override
	public void onMobiSageAdViewShow(Object banner) {
		// Show is taken as success.
		if (enabled) {
			enabled = false;
			if (MjTargeting.getRunMode() == RunMode.TEST) {
				Log.d(Constants.sdkTag, "Mobisage success");
			}
			MjLayout mjLayout = layoutRef.get();
			if (null != mjLayout) {
				mjLayout.reportImpression("1", "", ration.width);
				// The third argument here is the ration's width, whereas the other adapters in
				// this package pass a fixed number.
				mjLayout.handler.post(new LayoutShowRunnable(mjLayout,
						adBanner, ration.width));
			}

		}
	}

	@Override
	public void onMobiSageAdViewUpdate(Object adView) {

	}

}
