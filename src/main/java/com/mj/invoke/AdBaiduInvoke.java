/*
 * Builds a Baidu banner through reflection, driven by campaign lists fetched by key from the
 * callback. requestAd runs the static init calls, picks a text or image ad type at random, and
 * wraps a BaiduHandler in a listener proxy. It then makes a RelativeLayout container and
 * constructs the ad service. Each step writes the shared params map that later reflective calls
 * read, and the container is finally passed to showAd.
 */
package com.mj.invoke;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class AdBaiduInvoke extends AdRequest2 {

	Object adService;
	ViewGroup adView ;
	
	public AdBaiduInvoke(MjLayout layout, Ration mjration) {
		super(layout, mjration);
		}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if(MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Baidu");
		}

		MjLayout layout = layoutRef.get();												/* 开发者传进来的广告viewgrop   */
		if(layout == null) {
			return;
		}
		
		CampaignList constantsInit = callback.getCampaignLists().get("common.static.init");
		if(constantsInit != null) {
			List<Campaign> campaigns = constantsInit.getCampaigns();
			for(int i=0; i<campaigns.size(); i++) {
				reflectionHelper.invokeMethod(classLoader, campaigns.get(i), params, null);
			}
		}
		
		CampaignList commonAdType = callback.getCampaignLists().get("common.AdType");			/* 设置显示文字广告还是图片广告  */
		if(commonAdType != null) {
			// Math.random()*2 lies in [0, 2), so the cast gives 0 or 1 and realType is 1 or 2; for
			// example 0.73 gives 1.46, then 1, then 2, which selects IMAGE.
			int realType = (int) (Math.random()*2) + 1;
			// The first campaign's name is loaded as an enum class; Enum.valueOf throws
			// IllegalArgumentException if that enum has no TEXT or IMAGE constant.
			Class type = (Class) getClass().getClassLoader().loadClass(commonAdType.getCampaigns().get(0).getName());
			Object att = null;
			if(realType == 1) {
				att = Enum.valueOf(type, "TEXT");
			} else {
				att = Enum.valueOf(type, "IMAGE");
			}
			params.put(55, att);
		}
		
		CampaignList serviceConstructor = callback.getCampaignLists().get("common.AdService.constructor");		/* 构造服务*/
		CampaignList viewListener = callback.getCampaignLists().get("common.AdViewListener");
		if(viewListener != null) {
			if(viewListener.getCampaigns().get(0)!=null) {
				// The handler goes under key 10 before the proxy is created from the same params
				// map.
				params.put(10, new BaiduHandler(this, (byte)0));
				Object handlerProxy = reflectionHelper.createInstance(classLoader, viewListener.getCampaigns().get(0), params, "proxy");
				params.put(56, handlerProxy);
			}
		}
		
        ViewGroup subAdView = new RelativeLayout((Activity) params.get(1));
        RelativeLayout.LayoutParams params_r = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        params_r.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // The container and its centered, full-width layout params are stored under keys 57 and 58
        // before the service is constructed from the same map.
        params.put(57, subAdView); // adView
        params.put(58, params_r);
        if(serviceConstructor != null) {
			if(serviceConstructor.getCampaigns().get(0)!=null) {
				adService = reflectionHelper.createInstance(classLoader, serviceConstructor.getCampaigns().get(0), params, null);  //baidu init
			}
		}
       
		showAd(subAdView); 
	}

}
