/*
 * Requests an InMobi banner by reflection in a fixed order: view, request object, request
 * settings, linking the request to the view, listener, then loadNewAd. Each step needs the objects
 * built before it. setTestMode and setGender target imAdRequest, setIMAdRequest hands that object
 * to the view, and the load comes last so the listener is already attached. The view is static and
 * shared across instances.
 */
package com.mj.invoke;

import android.app.Activity;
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
import java.util.List;

public class InmobiInvoke extends AdRequest2 {

	/**
	 * Shared by all instances; kept and reconfigured when canShow refuses a new one.
	 */
	static ViewGroup adView;

	CampaignList listenerConfig = null;
	CampaignList setterConfig = null;

	public InmobiInvoke(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Inmobi");
		}

		MjLayout layout = layoutRef.get();
		if (layout == null) {
			return;
		}
		Activity activity = layout.activityRef.get();
		if (activity == null) {
			return;
		}

		CampaignList adViewConfig = (CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdView");
		if (canShow(adViewConfig, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader,
					(Campaign) adViewConfig.getCampaigns().get(0), params, null);
		}
		CampaignList adRequestConfig = (CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdRequest");
		// Stays null when the request list is missing, and the later calls then get a null target
		// or argument.
		Object imAdRequest = null;
		if (adRequestConfig != null
				&& adRequestConfig.getCampaigns().get(0) != null) {
			imAdRequest = reflectionHelper.createInstance(classLoader,
					(Campaign) adRequestConfig.getCampaigns().get(0), params, null);
		}
		CampaignList config2 = (CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdRequest.setTestMode");
		// The setTestMode list must be present, since it is dereferenced without a null check.
		List methods = config2.getCampaigns();

		for (int i = 0; i < methods.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, (Campaign) methods.get(i), params,
					imAdRequest);
		}
		CampaignList genderConfig = (CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdRequest.Gender");
		CampaignList setGenderConfig = (CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdRequest.setGender");
		// genderConfig supplies the enum class name, so it must be present whenever setGender is;
		// only the setGender list is checked here.
		if (setGenderConfig != null
				&& setGenderConfig.getCampaigns().get(0) != null) {

			// gender ordinal 2 maps to MALE, anything else to FEMALE
			ReflectionHelper.invokeSingleEnumArgMethod(classLoader,
					(Campaign) setGenderConfig.getCampaigns().get(0),
					imAdRequest, ((Campaign) genderConfig.getCampaigns()
							.get(0)).getName(), MjTargeting.getGender()
							.ordinal() == 2 ? "MALE"
							: "FEMALE");
		}

		// Each method here receives the request object and the request campaign's name, as the
		// listener setter receives the listener's name; adRequestConfig is read again, so the
		// request list must be present too.
		List setAdRequestMethods = ((CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdView.setIMAdRequest")).getCampaigns();
		for (int i = 0; i < setAdRequestMethods.size(); i++) {
			ReflectionHelper.invokeSingleArgMethod(classLoader,
					(Campaign) setAdRequestMethods.get(i), adView, imAdRequest,
					((Campaign) adRequestConfig.getCampaigns().get(0))
							.getName());
		}
		listenerConfig = (CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdListener");
		if (listenerConfig != null
				&& listenerConfig.getCampaigns().get(0) != null) {
			// Key 10 must hold the handler before createInstance reads params to build the proxy.
			params.put(10, new InmobiHandler(this));
			Object proxy = reflectionHelper.createInstance(classLoader,
					(Campaign) listenerConfig.getCampaigns().get(0), params, "proxy");
			setterConfig = (CampaignList) callback.getCampaignLists().get(
					"inmobi.IMAdListener.setIMAdListener");
			if (setterConfig != null
					&& setterConfig.getCampaigns().get(0) != null) {
				ReflectionHelper.invokeSingleArgMethod(classLoader,
						(Campaign) setterConfig.getCampaigns().get(0),
						adView, proxy, listenerConfig.getCampaigns().get(0)
								.getName());
			}
		}
		// Runs last, after the request and listener are attached to the view; this list must also
		// be present.
		methods = ((CampaignList) callback.getCampaignLists().get(
				"inmobi.IMAdView.loadNewAd")).getCampaigns();
		for (int i = 0; i < methods.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, (Campaign) methods.get(i), params,
					adView);
		}
	}
}
