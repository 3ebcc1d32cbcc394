/*
 * Requests Casee banners. requestAd builds a new CaseeAdView from the layout's context, the
 * Ration's network id, the isNormalMode flag, a scaled text size and two colours packed from
 * AdStyle fields, then hands it to showAd. onReceiveAd reports "1" and posts a LayoutShowRunnable.
 * onFailedToReceiveAd reports "0". Both are guarded by the enabled flag. The refresh callbacks do
 * nothing.
 */
package com.mj.adapters;

import android.graphics.Color;
import android.util.Log;

import cn.casee.adsdk.CaseeAdView;

import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

/**
 * Casee Adapter
 *

 */
public class CaseeAdapter extends AdRequest2 implements CaseeAdView.AdListener {
	private CaseeAdView caseeView;
	
	public CaseeAdapter(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into CASEE");
        }

        MjLayout mmLayout = layoutRef.get();
        if (mmLayout == null) {
            return;
        }

        AdStyle adConfig = mmLayout.adConfig;
        // Color.rgb packs alpha, borderWidth and cornerRadius as red, green and blue with full
        // opacity, so (1, 2, 3) gives 0xFF010203.
        int adSpace = Color.rgb(adConfig.alpha, adConfig.borderWidth, adConfig.cornerRadius);
        // The second colour comes from the style's red, green and blue fields, packed the same
        // way.
        int srcSize = Color.rgb(adConfig.red, adConfig.green, adConfig.blue);

        // A new view is made on every request and replaces the previous one. textSize is multiplied
        // by 1000, so 5 becomes 5000.
        caseeView = new CaseeAdView(
        		mmLayout.getContext(), 
        		ration.network, 
        		MjTargeting.isNormalMode(ration.enabled), 
        		adConfig.textSize*1000, 
        		adSpace, 
        		srcSize, 
        		false);
        // The listener is attached before showAd so this adapter gets the view's results.
        caseeView.setListener(this);
        showAd(caseeView);
	}
	
	@Override
	public void onFailedToReceiveAd(CaseeAdView caseeAdView) {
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

	    mmLayout.reportImpression("0", "Casee onFailedToReceiveAd", ration.width);
	}

	@Override
	public void onFailedToReceiveRefreshAd(CaseeAdView caseeAdView) {
	}

	@Override
	public void onReceiveAd(CaseeAdView caseeAdView) {
	    // make this Ration inactive
	    if (!enabled) {
	        return;
	    }
	    enabled = false;
	    if (MjTargeting.getRunMode() == RunMode.TEST) {
	        Log.d(Constants.sdkTag, "CASEE Receive");
	    }

	    MjLayout mmLayout = layoutRef.get();
	    if (mmLayout == null) {
	        return;
	    }

	    mmLayout.reportImpression("1", "CaseeAdapter onReceiveAd", ration.width);

	    // Shows the callback's view with the literal 5 as the third argument.
	    mmLayout.handler.post(new LayoutShowRunnable(mmLayout, caseeAdView, 5));
	}

	@Override
	public void onReceiveRefreshAd(CaseeAdView caseeAdView) {
		
	}

}
