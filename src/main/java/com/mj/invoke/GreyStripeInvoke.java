/*
 * Sets up a Greystripe banner by reflection. requestAd replaces params key 1 with the application
 * context, runs each static method of the GSSDK list, and creates the banner view when canShow
 * allows. It attaches a listener proxy backed by a GreyStripeHandler, posts the view to the
 * layout's handler, then runs the refresh list on it. The view sits in a static field shared by
 * all instances and is reused when canShow refuses.
 */
package com.mj.invoke;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.LayoutShowRunnable;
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

public class GreyStripeInvoke extends AdRequest2 {

	static ViewGroup adView;

	CampaignList listenerConfig = null;
	CampaignList setterConfig = null;

	public GreyStripeInvoke(MjLayout L, Ration R) {
		super(L, R);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Greystripe");
		}

		MjLayout layout = layoutRef.get();
		if (layout == null) {
			return;
		}
		Activity activity = layout.activityRef.get();
		if (activity == null) {
			return;
		}

		// Key 1 is overwritten with the application context before any static call or constructor
		// reads params.
		params.put(1, activity.getApplicationContext());

		CampaignList config0 = (CampaignList) callback.getCampaignLists().get("greystripe.GSSDK");
		// The GSSDK list must be present; it is read without a null check.
		List methods = config0.getCampaigns();

		for (int i = 0; i < methods.size(); i++) {
			// invokeStatic takes no target object, so these methods run against the class itself.
			reflectionHelper.invokeStatic(classLoader, (Campaign) methods.get(i), params);
		}
		CampaignList config1 = (CampaignList) callback.getCampaignLists().get(
				"greystripe.BannerView");
		if (canShow(config1, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader,
					(Campaign) config1.getCampaigns().get(0), params, null);
		}
		listenerConfig = (CampaignList) callback.getCampaignLists().get(
				"greystripe.BannerListener");
		if (listenerConfig != null
				&& listenerConfig.getCampaigns().get(0) != null) {
			// Key 10 must hold the handler before createInstance reads params to build the proxy.
			params.put(10, new GreyStripeHandler(this));
			Object proxy = reflectionHelper.createInstance(classLoader,
					(Campaign) listenerConfig.getCampaigns().get(0), params, "proxy");
			setterConfig = (CampaignList) callback.getCampaignLists().get(
					"greystripe.BannerListener.addListener");
			if (setterConfig != null
					&& setterConfig.getCampaigns().get(0) != null) {
				ReflectionHelper.invokeSingleArgMethod(classLoader,
						(Campaign) setterConfig.getCampaigns().get(0),
						adView, proxy, listenerConfig.getCampaigns().get(0)
								.getName());
			}
		}
		// post only queues the runnable with the fixed value 14, so the refresh list below can run
		// before the view is shown.
		layout.handler.post(new LayoutShowRunnable(layout, adView, 14));

		// The refresh list must be present; it is read without a null check.
		methods = ((CampaignList) callback.getCampaignLists().get(
				"greystripe.BannerView.refresh")).getCampaigns();
		for (int i = 0; i < methods.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, (Campaign) methods.get(i), params,
					adView);
		}
	}
}
