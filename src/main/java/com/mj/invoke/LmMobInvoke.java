/*
 * Builds an LmMob ad view by reflection, reusing the static view shared by all instances when
 * canShow refuses. It then attaches a listener proxy backed by an LmMobHandler and hands the view
 * to showAd. The only params entry it sets is the handler under key 10, and it checks only that
 * the layout is still reachable, not its Activity.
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

public class LmMobInvoke extends AdRequest2 {

	static ViewGroup adView;

	CampaignList listenerConfig = null;
	CampaignList setterConfig = null;

	public LmMobInvoke(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into LmMob");
		}

		// The layout is held weakly; once it has been collected the request does nothing.
		MjLayout layout = layoutRef.get();
		if (layout == null) {
			return;
		}

		CampaignList adViewConfig = (CampaignList) callback.getCampaignLists().get(
				"lmmob.LmMobAdView");
		if (canShow(adViewConfig, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader,
					(Campaign) adViewConfig.getCampaigns().get(0), params, null);
		}

		listenerConfig = (CampaignList) callback.getCampaignLists().get(
				"lmmob.LmMobAdRequestListener");

		if (listenerConfig != null
				&& listenerConfig.getCampaigns().get(0) != null) {
			// Key 10 must be in params before createInstance reads params to build the proxy.
			params.put(10, new LmMobHandler(this));
			Object proxy = reflectionHelper.createInstance(classLoader,
					(Campaign) listenerConfig.getCampaigns().get(0), params, "proxy");
			setterConfig = (CampaignList) callback.getCampaignLists().get(
					"lmmob.LmMobAdRequestListener.setAdRequestListener");
			if (setterConfig != null
					&& setterConfig.getCampaigns().get(0) != null) {
				// The setter is called on the shared view, which may be one built by an earlier
				// request.
				ReflectionHelper.invokeSingleArgMethod(classLoader,
						(Campaign) setterConfig.getCampaigns().get(0),
						adView, proxy, listenerConfig.getCampaigns().get(0)
								.getName());
			}
		}

		showAd(adView);
	}
}
