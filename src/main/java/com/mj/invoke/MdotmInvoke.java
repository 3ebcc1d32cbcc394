/*
 * Prepares a reflectively loaded ad SDK and creates its view with a listener supplied at
 * construction. requestAd stops when the layout or its activity is gone. It then invokes, in this
 * order, every campaign under the publisher-id, mediation-layer-name and mediation-layer-version
 * entries with no target object, and all of them read the shared params map. Only when a listener
 * entry with a first campaign exists does it build a proxy around an MdotmHandler and pass it to
 * the view's constructor, so no view is created without a listener.
 */
package com.mj.invoke;

import android.app.Activity;
import android.graphics.Color;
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

public class MdotmInvoke extends AdRequest2 {

	private static ViewGroup adContainer;

	CampaignList adListenerMethod = null;
	CampaignList setListenerMethod = null;

	public MdotmInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into MdotM");
		}
		MjLayout adLayout = layoutRef.get();

		if (adLayout != null) {
			Activity activity = adLayout.activityRef.get();
			if (activity == null) {
				return;
			}

			AdStyle adConfig = adLayout.adConfig;
			int borderColor = Color.rgb(adConfig.alpha, adConfig.borderWidth,
					adConfig.cornerRadius);
			int textColor = Color.rgb(adConfig.red, adConfig.green,
					adConfig.blue);

			CampaignList campaignLists = callback
					.getCampaignLists()
					.get("mdotm.MdotMManager.setPublisherId");
			List<Campaign> sizes = campaignLists.getCampaigns();
			// A null target means each call is made without an instance; every campaign in the
			// list is invoked, not just the first.
			for (int i = 0; i < sizes.size(); i++) {
				reflectionHelper
						.invokeMethod(classLoader, sizes.get(i), params, null);
			}

			campaignLists = callback
					.getCampaignLists()
					.get("mdotm.MdotMManager.setMediationLayerName");
			sizes = campaignLists.getCampaigns();
			for (int i = 0; i < sizes.size(); i++) {
				reflectionHelper
						.invokeMethod(classLoader, sizes.get(i), params, null);
			}

			campaignLists = callback
					.getCampaignLists()
					.get("mdotm.MdotMManager.setMediationLayerVersion");
			sizes = campaignLists.getCampaigns();
			for (int i = 0; i < sizes.size(); i++) {
				reflectionHelper
						.invokeMethod(classLoader, sizes.get(i), params, null);
			}

			adListenerMethod = callback.getCampaignLists().get("mdotm.MdotMActionListener");

			if (adListenerMethod != null) {
				if (adListenerMethod.getCampaigns().get(0) != null) {
					// key 10: invocation handler backing the listener proxy
					params.put(10, new MdotmHandler(this));
					Object listener = reflectionHelper
							.createInstance(classLoader, adListenerMethod
									.getCampaigns().get(0), params, "proxy");
					setListenerMethod = callback.getCampaignLists().get(
							"mdotm.BannerAdView.setAdListener");

					campaignLists = callback.getCampaignLists().get("mdotm.MdotMView");
					if (canShow(campaignLists, adContainer)) {
						// newInstanceWithArg passes the proxy as an extra argument together with
						// the listener campaign's name; the result goes into the static field
						// shared by all instances and is not added to a layout here.
						adContainer = (ViewGroup) reflectionHelper
								.newInstanceWithArg(classLoader, campaignLists
										.getCampaigns().get(0), params,
										listener, adListenerMethod
												.getCampaigns().get(0)
												.getName());
					}
				}
			}
		}
	}
}
