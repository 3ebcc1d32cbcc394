/*
 * Requests an ad from the immob SDK: requestAd builds a fresh ImmobView for the ration's network
 * on every call, registers this adapter as listener and hands the view to showAd. The first of
 * onAdReceived or onFailedToReceiveAd to fire clears enabled and reports an impression with status
 * "1" or "0". On success the stored view is also told to display. The screen callbacks are empty.
 */
package com.mj.adapters;

import android.content.Context;
import android.util.Log;

import cn.immob.sdk.ImmobView;
import cn.immob.sdk.LMAdListener;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

public class LmMobAdapter extends AdRequest2 implements LMAdListener {

	private ImmobView immobView;

	public LmMobAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	@Override
	public final void requestAd() {

		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into LmMob");
		}
		
		MjLayout mjLayout = layoutRef.get();
		if (null == mjLayout) {
			return;
		}
		
		// The activity is needed only as a Context for building the view; a cleared reference ends
		// the request without reporting anything.
		Context context = mjLayout.activityRef.get();
		if (null == context) {
			return;

		}

		immobView = new ImmobView(context, ration.network);
		immobView.setAdListener(this);
		showAd(immobView);

	}

	
	@Override
	public void onAdReceived(ImmobView immobView) {
		// enabled is checked and then cleared here, so only the first callback reports.
		if (!enabled)
			return;
		enabled = false;
		
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "LmMob success");
		}
		
		MjLayout mjLayout = layoutRef.get();
		if (null != mjLayout) {
			mjLayout.reportImpression("1", "", ration.width);
			// The field, not the callback parameter, is displayed; it holds the view made by the
			// latest requestAd.
			if(null != this.immobView){
				this.immobView.display();
			}
		}
		
	}

	@Override
	public void onFailedToReceiveAd(ImmobView immobView, int errorNum) {
		if (!enabled)
			return;
		enabled = false;

		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "LmMob failure");
		}
		
		MjLayout mjLayout = layoutRef.get();
		if (null != mjLayout) {
			// errorNum is not passed on; the reported reason is fixed text.
			mjLayout.reportImpression("0", "Lmmob adRecieveFailure", ration.width);
		}
		
	}

	@Override
	public void onDismissScreen(ImmobView adView) {
		
		
	}

	@Override
	public void onLeaveApplication(ImmobView adView) {

		
	}

	@Override
	public void onPresentScreen(ImmobView adView) {
		
		
	}

	

}
