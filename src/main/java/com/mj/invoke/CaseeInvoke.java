/*
 * Builds a Casee banner by reflection from the "casee." configuration lists. It puts two params
 * entries, creates the ad view only when canShow allows, attaches a listener proxy backed by a
 * CaseeHandler, then passes the view to showAd. The view is held in a static field, so every
 * instance shares it, and a request that builds no new view reuses the old one.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.obj.Ration;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;

public class CaseeInvoke extends AdRequest2 {

	/**
	 * Shared by all instances; when canShow refuses, requestAd keeps and shows whatever this field
	 * already holds.
	 */
	static ViewGroup adView;

	private CampaignList listenerConfig = null;
	private CampaignList setterConfig = null;

	public CaseeInvoke(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into CASEE");
		}

		// The layout is held weakly; once it has been collected the request does nothing.
		MjLayout layout = layoutRef.get();
		if (layout == null) {
			return;
		}

		CampaignList adViewConfig = (CampaignList) callback.getCampaignLists().get(
				"casee.CaseeAdView");

		// Key 4 gets the layout's text size times 1000, e.g. textSize 14 gives 14000; it is set
		// before createInstance, which reads its arguments from params.
		params.put(4, layout.adConfig.textSize * 1000);
		params.put(14, false);

		if (canShow(adViewConfig, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader,
					(Campaign) adViewConfig.getCampaigns().get(0), params, null);
		}
		listenerConfig = callback.getCampaignLists()
				.get("casee.AdListener");
		if (listenerConfig != null
				&& listenerConfig.getCampaigns().get(0) != null) {
			// The handler must be in params under key 10 before createInstance builds the proxy
			// from params.
			params.put(10, new CaseeHandler(this, (byte)0));
			Object proxy = reflectionHelper.createInstance(classLoader,
					(Campaign) listenerConfig.getCampaigns().get(0), params,
					"proxy");
			setterConfig = callback.getCampaignLists()
					.get("casee.AdListener.setListener");
			if (setterConfig != null
					&& setterConfig.getCampaigns().get(0) != null) {
				ReflectionHelper.invokeSingleArgMethod(classLoader,
						(Campaign) setterConfig.getCampaigns().get(0),
						adView, proxy, listenerConfig.getCampaigns().get(0)
								.getName());
			}
		}

		showAd(adView);
	}
}
