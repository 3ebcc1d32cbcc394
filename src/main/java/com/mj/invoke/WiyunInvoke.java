/*
 * Creates an ad view through reflection, configures it, attaches a listener and adds it to the
 * host layout at full width and content height. requestAd does nothing once the layout is
 * collected. The view lives in a static field shared by all instances and is the target of every
 * later call.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

public class WiyunInvoke extends AdRequest2{

	static ViewGroup adContainer;
	CampaignList adListenerMethod = null;
	CampaignList setListenerMethod = null;

	public WiyunInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Wiyun");
		}
		MjLayout adLayout = layoutRef.get();
		CampaignList campaignList = null;

		if (adLayout != null) {
			campaignList = callback.getCampaignLists().get("wiyun.AdView");
			
			// If canShow rejects, the view from an earlier request, still in the static field, is
			// what the calls below configure and add.
			if (canShow(campaignList, adContainer)) {
				adContainer = (ViewGroup) reflectionHelper.createInstance(
						classLoader, campaignList.getCampaigns().get(0),
						params, null);
			}

			// Key 12 is set to 5 just before the setters run, so each campaign under
			// "wiyun.AdView.set" reads that value when it is invoked on the view.
			params.put(12, 5);
			List<Campaign> campaigns = callback.getCampaignLists().get("wiyun.AdView.set")
					.getCampaigns();
			for (int j = 0; j < campaigns.size(); j++) {
				reflectionHelper.invokeMethod(classLoader, campaigns.get(j),
						params, adContainer);
			}

			adListenerMethod = callback.getCampaignLists().get("wiyun.AdListener");
			if (adListenerMethod != null) {
				if (adListenerMethod.getCampaigns().get(0) != null) {
					// key 10: invocation handler backing the listener proxy
					params.put(10,
							new WiyunAdHandler(this, (byte)0));
					// The handler must be in key 10 before this call, since the proxy is built
					// from params; the setter below then hands the proxy to the view.
					Object listener = reflectionHelper.createInstance(
							classLoader, adListenerMethod.getCampaigns()
									.get(0), params, "proxy");

					setListenerMethod = callback.getCampaignLists().get(
							"wiyun.AdListener.setListener");
					if (setListenerMethod != null
							&& setListenerMethod.getCampaigns().get(0) != null) {
						reflectionHelper.invokeSingleArgMethod(classLoader,
								setListenerMethod.getCampaigns().get(0),
								adContainer, listener, adListenerMethod
										.getCampaigns().get(0).getName());
					}
				}
			}

			((RelativeLayout) adLayout.layoutRef.get()).addView(adContainer,
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

}
