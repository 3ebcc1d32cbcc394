/*
 * Configures a Domob banner by reflection. requestAd creates the view when canShow allows, fills
 * params with targeting values, runs each method of the set list against the view, attaches a
 * listener proxy backed by a DomobHandler, and finally runs the requestRefreshAd list. The
 * targeting values must be in params before the setter loop, because each invokeMethod call reads
 * its arguments from params. The view lives in a static field shared by all instances.
 */
package com.mj.invoke;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;

public class DomobInvoke extends AdRequest2 {

	/**
	 * Shared; when canShow refuses, the same view is kept and the setters are applied to it again.
	 */
	static ViewGroup adView;

	private CampaignList listenerConfig = null;
	private CampaignList setterConfig = null;

	public DomobInvoke(MjLayout layout, Ration ration) {
		super(layout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		MjLayout layout = layoutRef.get();
		if (layout == null) {
			return;
		}
		Activity activity = layout.activityRef.get();
		if (activity == null){
			return;
		}
		
		CampaignList adViewConfig = (CampaignList) callback.getCampaignLists().get(
				"domob.DomobAdView");
		if (canShow(adViewConfig, adView)) {
			// Key 22 is set only when a new view is built, just before the constructor reads
			// params.
			params.put(22, "320x50");
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader,
					(Campaign) adViewConfig.getCampaigns().get(0),
					params, null);
		}
		CampaignList setConfig = (CampaignList) callback.getCampaignLists().get(
				"domob.DomobAdView.set");
		// The "domob.DomobAdView.set" list must be present, since it is read without a null check.
		List methods = setConfig.getCampaigns();
		// 设置城市
		String city = MjTargeting.getCity();
		// A null or empty city leaves key 19 untouched.
		if (TextUtils.isEmpty(city) == false) {
			params.put(19, city);
		}
		// 设置生日
		GregorianCalendar birthday = MjTargeting.getBirthday();
		if (birthday != null) {
			// Formats the birthday as zero-padded year-month-day text for key 30.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			params.put(30, sdf.format(birthday.getTime()));
		}
		// 设置区域码
		params.put(21, MjTargeting.getRegion());
		// 设置背景色
		AdStyle adStyle = layout.adConfig;
		// The style's alpha, borderWidth and cornerRadius are used as the red, green and blue
		// parts; Color.rgb always yields an opaque colour, e.g. (0, 0, 0) gives 0xFF000000.
		int color = Color.rgb(adStyle.alpha, adStyle.borderWidth,
				adStyle.cornerRadius);
		params.put(7, color);

		for (int i = 0; i < methods.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, (Campaign) methods.get(i), params,
					adView);
		}
		listenerConfig = (CampaignList) callback.getCampaignLists().get(
				"domob.DomobAdListener");
		if (listenerConfig != null
				&& listenerConfig.getCampaigns().get(0) != null) {
			// Key 10 must hold the handler before createInstance reads params to build the proxy.
			params.put(10, new DomobHandler(this));
			Object proxy = reflectionHelper.createInstance(classLoader,
					(Campaign) listenerConfig.getCampaigns().get(0),
					params, "proxy");
			setterConfig = (CampaignList) callback.getCampaignLists().get(
					"domob.DomobAdListener.setAdListener");
			if (setterConfig != null
					&& setterConfig.getCampaigns().get(0) != null) {
				ReflectionHelper.invokeSingleArgMethod(classLoader,
						(Campaign) setterConfig.getCampaigns().get(0),
						adView, proxy, listenerConfig.getCampaigns().get(0)
								.getName());
			}
		}
		// The refresh list must also be present; it runs last, after the setters and the listener
		// have been applied to the view.
		methods = ((CampaignList) callback.getCampaignLists().get(
				"domob.DomobAdView.requestRefreshAd")).getCampaigns();
		for (int i = 0; i < methods.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, (Campaign) methods.get(i), params,
					adView);
		}
	}
}
