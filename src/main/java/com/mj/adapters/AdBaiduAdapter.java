/*
 * Requests a Baidu ad of a randomly chosen AdType inside a new centred RelativeLayout container
 * and reports the result to the MjLayout. requestAd builds the container and an AdService with
 * this adapter as listener, sets the app sid and secret from the Ration, then adds the container
 * to the core layout. onAdReady fetches the ad view and swaps it in on the UI thread. onAdShow and
 * onAdFailed clear the shared enabled flag, so only the first of them reports an impression, as
 * "1" or "0".
 */
package com.mj.adapters;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdType;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RemoveOldAdRunnable;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

import java.util.Random;

/**
 * Baidu SDK Provider
 *
 */
public class AdBaiduAdapter extends AdRequest2 implements AdViewListener {
	/**
	 * Set on each requestAd; onAdReady reads its view from it, so that callback depends on a prior
	 * request.
	 */
	private AdService adService;
	/**
	 * Holds the view returned by the most recent onAdReady.
	 */
	private AdView bannerView;
    
    public AdBaiduAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into Baidu");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        Activity activity = mmLayout.activityRef.get();
        if (activity == null) {
            return;
        }
        RelativeLayout parentLayout = new RelativeLayout(activity);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, so the child is centred in the container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        
        // pick a random ad type for each request
        Random random = new Random();
        AdType[] adts = AdType.values();
        // nextFloat is in [0, 1), so the truncated product is a valid index; with 3 types, 0.7f
        // gives 2.1 and so index 2.
        AdType type = adts[((int) (random.nextFloat() * adts.length))];
        
        adService = new AdService(activity, type, parentLayout, layoutParams, this);
        // The sid comes from the Ration's network field and the secret from its description field.
        AdView.setAppSid(ration.network);
        AdView.setAppSec(ration.description);
        // The container fills the core layout's width and wraps its height.
        RelativeLayout mmLayoutCore = layoutRef.get().layoutRef.get();
        mmLayoutCore.addView(parentLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void onAdClick() {
		
	}

	public void onAdFailed(String reason) {
        boolean test = MjTargeting.getRunMode() == RunMode.TEST;
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (test) {
            Log.d(Constants.sdkTag, "Baidu failure");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        // The SDK's reason text is appended to the failure report.
        mmLayout.reportImpression("0", "Baidu FailReason:"+reason, ration.width);
	}

	public void onAdReady() {
        if (!enabled) {
            return;
        }
        
        // enabled is not cleared here, so a later onAdShow can still report success.
        bannerView = this.adService.requestAdView();
        
        MjLayout mmLayout = layoutRef.get();
        
        Activity mmActivity = mmLayout.activityRef.get();
        // View changes are posted to the Activity's UI thread because the SDK callback may arrive
        // on another thread.
        mmActivity.runOnUiThread(new RemoveOldAdRunnable(this, this.bannerView));
	}

	public void onAdShow() {
        boolean test = MjTargeting.getRunMode() == RunMode.TEST;
        // make this Ration inactive
        if (!enabled) {
            return;
        }
        enabled = false;

        if (test) {
            Log.d(Constants.sdkTag, "Baidu success");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        mmLayout.reportImpression("1", "Baidu success", ration.width);
	}

	public void onAdSwitch() {
		
	}

}
