/*
 * Initialises a reflectively loaded ad SDK and creates its view with a listener attached.
 * requestAd does nothing once the layout is collected. Otherwise it invokes every campaign under
 * "smartad.AdManager" with no target, puts three values into the shared params map, and builds the
 * view from the first "smartad.AdView" campaign. When both the listener and the setter entries
 * exist, it attaches a proxy around a SmartAdHandler. The view sits in a static field and is not
 * added to a layout here.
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

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class SmartAdInvoke extends AdRequest2 {

	private static ViewGroup adContainer;
	private CampaignList adListenerMethod = null;
	private CampaignList setListenerMethod = null;

	public SmartAdInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		CampaignList campaignList = null;
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into SmartAd");
		}
		MjLayout adLayout = layoutRef.get();

		if (adLayout != null) {

			campaignList = callback.getCampaignLists().get("smartad.AdManager");
			List<Campaign> campaigns = campaignList.getCampaigns();
			for (int i = 0; i < campaigns.size(); i++) {
				reflectionHelper.invokeMethod(classLoader, campaigns.get(i),
						params, null);
			}

			// Keys 11, 12 and 13 are set before the view is created, so createInstance reads null,
			// 0 and 0 from them.
			params.put(11, null);
			params.put(12, 0);
			params.put(13, 0);

			campaignList = callback.getCampaignLists().get("smartad.AdView");
			if (canShow(campaignList, adContainer)) {
				adContainer = (ViewGroup) reflectionHelper.createInstance(
						classLoader, campaignList.getCampaigns().get(0),
						params, null);

			}

			adListenerMethod = callback.getCampaignLists().get("smartad.AdListener");
			if (adListenerMethod != null) {
				if (adListenerMethod.getCampaigns().get(0) != null) {
					// key 10: invocation handler backing the listener proxy
					params.put(10, new SmartAdHandler(
							this));
					// The proxy must exist before the setter call, which passes it to the view
					// together with the listener campaign's name.
					Object listener = reflectionHelper.createInstance(
							classLoader, adListenerMethod.getCampaigns().get(0),
							params, "proxy");
					setListenerMethod = callback.getCampaignLists().get(
							"smartad.AdListener.setListener");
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

}
