/*
 * Configures an AppMedia banner through reflection from named campaign lists. requestAd runs the
 * setAid calls and builds or reuses the static banner view. It sets the view's text and background
 * colors from the layout's AdStyle, registers an AppMediaHandler proxy as its listener, and
 * finally runs the requestAd campaigns on the view. Colors and the handler are put in the shared
 * params map just before the calls that read them.
 */
package com.mj.invoke;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.constants.Constants;
import com.mj.obj.AdStyle;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class AppMediaInvoke extends AdRequest2 {
	
	public AppMediaInvoke(MjLayout layout, Ration mjration) {
		super(layout, mjration);
	}
	
	CampaignList adViewListenerConfig = null;		/* 广告监听器 */
	CampaignList setListenerConfig = null;
	/**
	 * Static and also written through this, so every instance shares the last banner built.
	 */
	static ViewGroup adView = null;
    
	@Override
	public final void requestAd() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		if(MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into AppMedia");
		}

		MjLayout layout = layoutRef.get();
		if(layout == null) {
			return;
		}
		
		// Returns early when the activity has been collected.
		if(layout.activityRef.get() == null)
			return;

		CampaignList bannerAdViewConstructor;
		CampaignList methods;
		
		AdStyle as = layout.adConfig;
		int rgb1 = Color.rgb(as.alpha, as.borderWidth, as.cornerRadius);
		// Color.rgb packs the components as 0xFF000000 | r<<16 | g<<8 | b; for example 255, 0, 0
		// gives 0xFFFF0000.
		int rgb2 = Color.rgb(as.red, as.green, as.blue);
		
		methods = callback.getCampaignLists().get("appmedia.AdManager.setAid");
		// The setAid, both color lists and requestAd are read without null checks, so these keys
		// must be present.
		List campaigns = methods.getCampaigns();
		for(int idx = 0; idx < campaigns.size(); idx++) {
			reflectionHelper.invokeMethod(classLoader, (Campaign)campaigns.get(idx), this.params, null);
		}
		bannerAdViewConstructor = callback.getCampaignLists().get("appmedia.BannerAdView");
		if(canShow(bannerAdViewConstructor,adView)) {
			this.adView = (ViewGroup) reflectionHelper.createInstance(this.classLoader,
					bannerAdViewConstructor.getCampaigns().get(0), this.params, null);
		}
		params.put(8, rgb2);// text color
		methods = callback.getCampaignLists().get("appmedia.BannerAdView.setAdTextColor");
		campaigns = methods.getCampaigns();
		for (int idx = 0; idx < campaigns.size(); ++idx) {
			reflectionHelper.invokeMethod(this.classLoader, (Campaign) campaigns.get(idx),
					this.params, this.adView);
		}
		
		methods = callback.getCampaignLists().get("appmedia.BannerAdView.setBackgroundColor");
		params.put(7, rgb1);//BackgroundColor
		campaigns = methods.getCampaigns();
		for (int idx = 0; idx < campaigns.size(); ++idx) {
			reflectionHelper.invokeMethod(this.classLoader, (Campaign) campaigns.get(idx),
					this.params, this.adView);
		}

		this.adViewListenerConfig = ((CampaignList) this.callback.getCampaignLists().get(
				"appmedia.AdViewListener"));
		if (this.adViewListenerConfig != null) {
			if (((Campaign) this.adViewListenerConfig.getCampaigns().get(0)) != null) {
				this.params.put(10, new AppMediaHandler(
						this, (byte)0));
				Object handlerProxy = this.reflectionHelper.createInstance(
						this.classLoader,
						(Campaign) this.adViewListenerConfig.getCampaigns()
								.get(0), this.params, "proxy");
				this.setListenerConfig = ((CampaignList) this.callback
						.getCampaignLists().get("appmedia.BannerAdView.setAdListener"));
				if ((this.setListenerConfig != null)
						&& (this.setListenerConfig.getCampaigns().get(0) != null)) {
					this.reflectionHelper.invokeSingleArgMethod(this.classLoader,
							(Campaign) this.setListenerConfig
									.getCampaigns().get(0), this.adView,
							handlerProxy, ((Campaign) this.adViewListenerConfig
									.getCampaigns().get(0)).getName());
				}
			}
		}
		CampaignList requestAd = this.callback.getCampaignLists().get("appmedia.BannerAdView.requestAd");
		List rcs = requestAd.getCampaigns();

		for (int idx = 0; idx < rcs.size(); ++idx) {
			// Runs last, so the colors and listener are already applied to the view.
			this.reflectionHelper.invokeMethod(this.classLoader, (Campaign) rcs.get(idx), this.params,
					this.adView);
		}
	}
}
