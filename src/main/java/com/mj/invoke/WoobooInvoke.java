/*
 * Creates an ad view through reflection with a minimum value for key 4, runs its setters and
 * attaches a listener. requestAd ends early if the layout is collected. Otherwise it adjusts
 * params, builds the view into a static field shared by all instances, and invokes each
 * "wooboo.WoobooAdView.set" campaign on it. It then wires a proxy around a WoobooAdHandler when
 * both the listener and the setter entries exist.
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
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class WoobooInvoke extends AdRequest2 {

	static ViewGroup adContainer;
	CampaignList adListenerMethod = null;
	CampaignList setListenerMethod = null;

	public WoobooInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Wooboo");
		}
		MjLayout adLayout = layoutRef.get();
		CampaignList campaignList = null;

		if (adLayout == null) {
			return;
		}
		campaignList = callback.getCampaignLists().get("wooboo.WoobooAdView");

		AdStyle adConfig = adLayout.adConfig;
		// The check reads the layout's text size but writes params: a size of 24 puts 40 under key
		// 4, while 48 leaves key 4 as it already was.
		if (adConfig.textSize < 40) {
			// raise the value passed to the ad view to at least 40
			params.put(4, 40);
		}

		// Key 4 is set before this call so that createInstance can read it.
		if (canShow(campaignList, adContainer)) {
			adContainer = (ViewGroup) reflectionHelper.createInstance(
					classLoader, campaignList.getCampaigns().get(0), params,
					null);
		}

		// Every campaign in the setter list runs on the view, in list order.
		List<Campaign> campaigns = callback.getCampaignLists().get("wooboo.WoobooAdView.set")
				.getCampaigns();
		for (int i = 0; i < campaigns.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, campaigns.get(i), params,
					adContainer);
		}

		adListenerMethod = callback.getCampaignLists().get("wooboo.AdListener");
		if (adListenerMethod != null) {
			if (adListenerMethod.getCampaigns().get(0) != null) {
				// key 10: invocation handler backing the listener proxy
				params.put(10, new WoobooAdHandler(
						this, (byte)0));
				Object listener = reflectionHelper.createInstance(classLoader,
						adListenerMethod.getCampaigns().get(0), params, "proxy");

				setListenerMethod = callback.getCampaignLists().get(
						"wooboo.AdListener.setAdListener");
				if (setListenerMethod != null
						&& setListenerMethod.getCampaigns().get(0) != null) {
					reflectionHelper.invokeSingleArgMethod(classLoader,
							setListenerMethod.getCampaigns().get(0),
							adContainer, listener, adListenerMethod
									.getCampaigns().get(0).getName());
				}
			}
		}
	}

}
