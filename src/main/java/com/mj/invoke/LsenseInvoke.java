/*
 * Builds a banner view for one ration through reflection and adds it to the host layout. requestAd
 * stops when the layout or its activity has been collected, puts two colours and the ration's
 * network into the shared params map, and creates the view from the first "lsense.AdView"
 * campaign. When the listener entry exists it builds a proxy around an LsenseHandler and, if a
 * setter entry also exists, hands the proxy to the view before the view is added. The view is held
 * in a static field shared by every instance.
 */
package com.mj.invoke;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.CampaignList;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;

public class LsenseInvoke extends AdRequest2 {

	static ViewGroup adContainer;
	CampaignList adListenerMethod = null;
	CampaignList setListenerMethod = null;

	public LsenseInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Lsense");
		}
		MjLayout adLayout = layoutRef.get();

		if (adLayout != null) {
			Activity activity = adLayout.activityRef.get();
			if (activity == null) {
				return;
			}

			AdStyle adConfig = adLayout.adConfig;
			// Color.rgb packs its three arguments as red, green and blue into an opaque colour, so
			// rgb(255, 0, 0) gives 0xFFFF0000; the text colour below is built the same way.
			int borderColor = Color.rgb(adConfig.alpha, adConfig.borderWidth,
					adConfig.cornerRadius);
			int textColor = Color.rgb(adConfig.red, adConfig.green,
					adConfig.blue);
			// Clearing the shared view first means canShow never sees a view left by an earlier
			// request.
			adContainer = null;
			CampaignList campaignList = callback.getCampaignLists().get("lsense.AdView");
			params.put(32, ration.network);
			// keys 7 and 8: the two colours passed to the ad view
			params.put(7, borderColor);
			params.put(8, textColor);

			if (campaignList != null) {
				campaignList.getCampaigns().get(0);
			}
			if (canShow(campaignList, adContainer)) {
				adContainer = (ViewGroup) reflectionHelper.createInstance(
						classLoader, campaignList.getCampaigns().get(0),
						params, null);
			}

			adListenerMethod = callback.getCampaignLists().get("lsense.AdListenerEx");
			if (adListenerMethod != null) {
				if (adListenerMethod.getCampaigns().get(0) != null) {
					// key 10: invocation handler backing the listener proxy
					params.put(10, new LsenseHandler(this));
					Object listener = reflectionHelper
							.createInstance(classLoader, adListenerMethod
									.getCampaigns().get(0), params, "proxy");

					setListenerMethod = callback.getCampaignLists().get(
							"lsense.AdView.setAdListener");
					if (setListenerMethod != null
							&& setListenerMethod.getCampaigns().get(0) != null) {
						reflectionHelper.invokeSingleArgMethod(classLoader,
								setListenerMethod.getCampaigns().get(0),
								adContainer, listener, adListenerMethod
										.getCampaigns().get(0).getName());
					}
				}
			}
			((RelativeLayout) adLayout.layoutRef.get()).addView(adContainer);
		}

	}
}
