/*
 * requestAd first fills params key 5 (true only in TEST run mode) and, for width 28, key 4,
 * because the init, constructor and setter calls that follow all read their arguments from params.
 * The view it obtains is written back to the shared adViews map before the setters and the
 * listener use it. It is shown only when params key 53 is true. postAdView later posts the same
 * instance field together with ration.width.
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
import com.mj.model.ClassCode;
import com.mj.obj.Ration;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs whatever init, constructor, setter and listener calls the "common." configuration lists
 * name, keeping one view per ration.width.
 */
public class CommonInvoke extends AdRequest2 {

	/**
	 * Raw map keyed by ration.width (autoboxed Integer) holding the last ViewGroup obtained for
	 * that width; it is static, so it outlives each CommonInvoke and is shared by all of them.
	 */
	private static Map adViews = new HashMap();

	/**
	 * Set by requestAd; postAdView posts this value, so it must run after requestAd has assigned
	 * it.
	 */
	ViewGroup adView;

	private CampaignList listenerConfig = null;
	private CampaignList setterConfig = null;

	public CommonInvoke(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into ");
		}

		MjLayout layout = layoutRef.get();
		if (layout == null) {
			return;
		}
		Activity activity = layout.activityRef.get();
		if (activity == null) {
			return;
		}

		if (MjTargeting.getRunMode() == RunMode.TEST) {
			params.put(5, true);
		} else {
			params.put(5, false);
		}

		if (ration.width == 28) {
			params.put(4, 0);
		}

		CampaignList initConfig = callback.getCampaignLists().get(
				"common.AdManager.init");

		List initMethods = null;
		// A missing init list is treated as empty, so the loop below runs zero times.
		if (initConfig == null) {
			initMethods = new ArrayList();
		} else {
			initMethods = initConfig.getCampaigns();
		}

		for (int i = 0; i < initMethods.size(); i++) {
			reflectionHelper.invokeMethod(classLoader,
					(Campaign) initMethods.get(i), params, null);
		}

		CampaignList adViewConfig = (CampaignList) callback.getCampaignLists().get(
				"common.AdView.constructor");

		// When canShow refuses, the cached view for this width is reused; that may be null if
		// nothing was stored for the width yet.
		if (canShow(adViewConfig, (ViewGroup) adViews
				.get(ration.width))) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader,
					(Campaign) adViewConfig.getCampaigns().get(0), params, null);
		} else {
			adView = (ViewGroup) adViews.get(ration.width);
		}
		
		// Written back on every request, so a freshly built view replaces the cached one for this
		// width.
		adViews.put(ration.width, adView);

		CampaignList setConfig = (CampaignList) callback.getCampaignLists().get(
				"common.AdView.set");
		if (setConfig != null) {
			List methods = setConfig.getCampaigns();
			for (int i = 0; i < methods.size(); i++) {
				// For adType 28 the setters bypass reflectionHelper. The method named by the campaign
				// description is looked up here with zero or one parameter type taken from the
				// campaign's entries.
				if (ration.width != 28) {
					reflectionHelper.invokeMethod(classLoader, (Campaign) methods
							.get(i), params, adView);
				} else {
					Campaign c = (Campaign) methods.get(i);

					Class campaignClass = classLoader.loadClass(c.getName());
					List entries = c.getEntries();

					Method m = null;

					switch (entries.size()) {
					case 0:
						m = campaignClass.getMethod(c.getDescription());
						break;
					case 1:
						m = campaignClass.getMethod(c.getDescription(),
								((ClassCode) entries.get(0)).getType());
						break;
					}
					int parameterCount = m.getParameterTypes().length;

					// without an ad view, call on a new instance or fall back to the class itself
					Object invokeObject = adView;
					if (adView == null) {
						try {
							invokeObject = campaignClass.newInstance();
						} catch (Exception e) {
							// newInstance fails for classes without an accessible no-arg
							// constructor; the Class object is then passed, which Method.invoke
							// ignores when the method is static.
							invokeObject = campaignClass;
						}
					}

					// The single argument is read from params under the entry's code, e.g. an
					// entry with code 5 passes the TEST-mode flag stored above.
					switch (parameterCount) {
					case 0:
						m.invoke(invokeObject);
						break;
					case 1:
						m.invoke(
								invokeObject,
								params.get(((ClassCode) entries.get(0))
										.getCode()));
						break;
					}
				}
			}
		}

		listenerConfig = callback.getCampaignLists().get("common.AdView.AdViewListener");
		if (listenerConfig != null
				&& listenerConfig.getCampaigns().get(0) != null) {
			// Key 10 must hold the handler before createInstance reads params to build the proxy.
			params.put(10, new CommonHandler(this, (byte)0));
			Object proxy = reflectionHelper.createInstance(classLoader, (Campaign) listenerConfig
					.getCampaigns().get(0), params, "proxy");
			setterConfig = callback.getCampaignLists().get(
					"common.AdView.setAdViewListener");
			if (setterConfig != null
					&& setterConfig.getCampaigns().get(0) != null) {
				ReflectionHelper.invokeSingleArgMethod(classLoader,
						(Campaign) setterConfig.getCampaigns().get(0), adView,
						proxy, listenerConfig.getCampaigns().get(0).getName());
			}
		}

		// Key 53 is not written in this method, so it must already hold a Boolean; a missing value
		// fails on unboxing.
		if ((Boolean)params.get(53)) {
			showAd(adView);
		}
	}

	/**
	 * Posting defers the runnable to the layout handler's thread instead of running it on the
	 * caller's thread; the width travels with the view.
	 */
	protected final void postAdView(MjLayout layout) {
		layout.handler.post(new LayoutShowRunnable(layout, adView, ration.width));
	}
}
