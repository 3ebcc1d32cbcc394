/*
 * Drives AdChina banners. requestAd sets global AdManager options, reuses a static AdView or
 * rebuilds it when the layout's context changes, assigns the Ration's network as the ad space id,
 * starts it, re-enables this adapter and registers it on AdEngine. Banner receive and refresh
 * callbacks report "1" and post a LayoutShowRunnable. Receive and refresh failures report "0".
 * Each of these four is guarded by the enabled flag, so only the first result per request counts.
 * The full-screen, video and SMS callbacks do nothing beyond their fixed return.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.views.AdView;
import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

/**
 * AdChina SDK Provider
 *
 */
public class AdChinaAdapter extends AdRequest2 implements AdListener {
	/**
	 * Static, so one view is shared by every AdChinaAdapter, and the engine is initialised only
	 * when that view is created, which happens again when the layout's context changes.
	 */
	private static AdView adChinaView;
    
    public AdChinaAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into AdChina");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        Activity activity = mmLayout.activityRef.get();
        if (activity == null) {
            return;
        }
        
        AdManager.setLogMode(false);
        AdManager.setDebugMode(false);
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The resolution string is width then height, for example "480x800" for a 480 by 800
        // display.
        AdManager.setResolution(display.getWidth() + "x" + display.getHeight());
        AdManager.setRefershinterval(-1);
        AdStyle adConfig = mmLayout.adConfig;
        int adSpace = Color.rgb(adConfig.alpha, adConfig.borderWidth, adConfig.cornerRadius);
        // Contexts are compared by identity, so a different but equal context still triggers a
        // rebuild.
        if(adChinaView==null || adChinaView.getContext()!=mmLayout.getContext()){
	        // The engine is initialised only on the same path that builds a new view.
	        AdEngine.initAdEngine(activity);
	        adChinaView = new AdView(mmLayout.getContext());
        }
        adChinaView.setAdSpaceId(ration.network);
	    adChinaView.start();
	    // This adapter sets enabled itself, so the guarded callbacks below accept the next result.
	    enabled = true;
	    // The listener is registered through a static AdEngine call after the view has been
	    // started.
	    AdEngine.setAdListener(this);
	}

	public void onReceiveFullScreenAd() {}


	public void onFailedToReceiveFullScreenAd() {}
	public void onDisplayFullScreenAd() {}
	public void onStartFullScreenLandPage() {}
	public void onEndFullScreenLandpage() {}
	public void onReceiveVideoAd() {
	}
	public void onFailedToReceiveVideoAd() {}
	public void onPlayVideoAd() {}
	public void onFailedToPlayVideoAd() {}
	
public void onFailedToReceiveAd(AdView adchinaView) {
    // make this Ration inactive
    if (!enabled) {
        return;
    }
    enabled = false;
    if (MjTargeting.getRunMode() == RunMode.TEST) {
        Log.d(Constants.sdkTag, "Casee Failed ad");
    }

    MjLayout mmLayout = layoutRef.get();
    if (mmLayout == null) {
        return;
    }

    mmLayout.reportImpression("0", "AdChina onFailedToReceiveAd", ration.width);
}

/**
 * Always returns true without using the number.
 */
public boolean OnRecvSms(AdView adchinaView, String num) {
	return true;
}

public void onFailedToRefreshAd(AdView adchinaView) {
	// make this Ration inactive
	   if (!enabled) {
	       return;
	   }
	   if (MjTargeting.getRunMode() == RunMode.TEST) {
	       Log.d(Constants.sdkTag, "Adchina Receive");
	   }
	   // Here the flag is cleared after logging, not before; the report is the same.
	   enabled = false;
	   MjLayout mmLayout = layoutRef.get();
	   if (mmLayout == null) {
	       return;
	   }
	
	   mmLayout.reportImpression("0", "AdChina onFailedToRefreshAd", ration.width);
}

public void onReceiveAd(AdView adchinaView) {
    // make this Ration inactive
    if (!enabled) {
        return;
    }
    enabled = false;
    if (MjTargeting.getRunMode() == RunMode.TEST) {
        Log.d(Constants.sdkTag, "Adchina Receive");
    }

    MjLayout mmLayout = layoutRef.get();
    if (mmLayout == null) {
        return;
    }

    mmLayout.reportImpression("1", "AdChina onReceiveAd", ration.width);

    // Posted to the layout's handler so the view is shown on that handler's thread, sized by
    // ration.width.
    mmLayout.handler.post(new LayoutShowRunnable(mmLayout, adchinaView, ration.width));
}

public void onRefreshAd(AdView adchinaView) {
	// make this Ration inactive
    if (!enabled) {
        return;
    }
    if (MjTargeting.getRunMode() == RunMode.TEST) {
        Log.d(Constants.sdkTag, "Adchina Receive");
    }
    enabled = false;
    MjLayout mmLayout = layoutRef.get();
    if (mmLayout == null) {
        return;
    }

    // The refresh success report carries an empty message.
    mmLayout.reportImpression("1", "", ration.width);

    // Passes the literal 8, not ration.width as onReceiveAd does.
    mmLayout.handler.post(new LayoutShowRunnable(mmLayout, adchinaView, 8));
}

}
