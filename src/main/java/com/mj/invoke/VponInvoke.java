/*
 * Creates an ad view through reflection, sets a platform value on it and attaches a listener.
 * requestAd ends early if the layout is collected. It builds the view from the first "vpon.AdView"
 * campaign into a static field shared by all instances, passes an enum constant to the set method,
 * and finally wires a proxy around a VponHandler through the setter entry. Both later steps target
 * that view, so it has to be created first.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.CampaignList;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;

public class VponInvoke extends AdRequest2 {

	static ViewGroup adContainer;
	CampaignList adListenerMethod = null;
	CampaignList setListenerMethod = null;

	public VponInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Vpon");
		}
		MjLayout adLayout = layoutRef.get();
		CampaignList campaignList = null;

		if (adLayout == null) {
			return;
		}
		campaignList = callback.getCampaignLists().get("vpon.AdView");
		if (canShow(campaignList, adContainer)) {
			adContainer = (ViewGroup) reflectionHelper.createInstance(
					classLoader, campaignList.getCampaigns().get(0), params,
					null);
		}

		CampaignList rationName = callback.getCampaignLists().get("vpon.AdOnPlatform");
		CampaignList set = callback.getCampaignLists().get("vpon.AdView.set");
		// The platform entry and the setter entry must both be present; otherwise no platform
		// value is set, and the listener step still runs.
		if (rationName != null && set != null
				&& set.getCampaigns().get(0) != null) {
			// the platform enum is loaded at runtime, so its type is only known raw
			Class adOnPlatform = classLoader.loadClass(rationName
					.getCampaigns().get(0).getName());
			// Enum.valueOf looks up the constant named CN in the loaded class and throws
			// IllegalArgumentException if there is none; the class name is passed along with the
			// value.
			reflectionHelper.invokeMethodWithExtraArg(classLoader, set
					.getCampaigns().get(0), params, adContainer, Enum.valueOf(
					adOnPlatform, "CN"), rationName.getCampaigns().get(0)
					.getName());
		}

		adListenerMethod = callback.getCampaignLists().get("vpon.AdListener");
		if (adListenerMethod != null) {
			if (adListenerMethod.getCampaigns().get(0) != null) {
				// key 10: invocation handler backing the listener proxy
				params.put(10,
						new VponHandler(this));
				Object listener = reflectionHelper.createInstance(classLoader,
						adListenerMethod.getCampaigns().get(0), params, "proxy");

				setListenerMethod = callback.getCampaignLists().get(
						"vpon.AdView.setAdListener");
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
