/*
 * Connects the exchange web view to an MjLayout. requestAd creates one MjExchangeWebview per
 * adapter, passing the layout reference, the activity, the ration's network and description, and a
 * mode flag from MjTargeting, then registers this adapter as its listener; no separate fetch call
 * is made here. The web view answers through onAdReady or onAdCleared, and only the first of these
 * acts. On success the banner is posted to the layout's handler, and both paths report the result
 * using the adProperty and ration strings that the web view supplied.
 */
package com.mj.adapters;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.ad.ExchangeListener;
import com.mj.ad.MjExchangeWebview;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

public class MjExchangeAdapter extends AdRequest2 implements ExchangeListener {

	private MjExchangeWebview exchangeWebview;

	public MjExchangeAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	@Override
	public final void requestAd() throws PackageManager.NameNotFoundException {
		
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into MjExchange");
		}
		
		MjLayout mjLayout =  layoutRef.get();	
		if (null == mjLayout) {
			return;
		}
		// The web view is kept for later requests on this adapter, and only the listener is set
		// again each time. If the activity reference is already cleared, null is passed to the
		// constructor.
		if (exchangeWebview == null) {
			int textSize = mjLayout.adConfig.textSize;
			exchangeWebview = new MjExchangeWebview(layoutRef,
					mjLayout.activityRef.get(), ration.network, ration.description, MjTargeting.isNormalMode(ration.enabled));
		}
		exchangeWebview.setListener(this);
	
		
	}

	@Override
	public final void onAdReady(ViewGroup banner, String adProperty, String ration) {
		if (!enabled)
			return;
		
		enabled = false;
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "MjExchange success");
		}
		MjLayout mjLayout = layoutRef.get();
		if (null != mjLayout) {
			mjLayout.handler.post(new LayoutShowRunnable(mjLayout, banner,
					1));
			mjLayout.reportImpressionWithData(adProperty, ration, "1", "",
					1);
		}
	}

	@Override
	public final void onAdCleared(String adProperty, String ration) {
		// On failure nothing is shown; only the report with status "0" is sent.
		if (!enabled)
			return;
		enabled = false;
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "MjExchange failure");
		}
		MjLayout mjLayout = layoutRef.get();
		if (null != mjLayout) {
			mjLayout.reportImpressionWithData(adProperty, ration, "0",
					"ReceiveAdError or ConncetFail", 1);
		}

	}

}
