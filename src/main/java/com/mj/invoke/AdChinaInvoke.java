/*
 * Drives an AdChina banner through reflection, using campaign lists looked up by name in the
 * callback. requestAd fills the shared params map with the birthday and flags, runs the AdManager
 * setters, and builds or reuses the static AdView and applies its setters. It then obtains an ad
 * engine, registers an AdChinaHandler proxy as the engine's listener, adds the view to the engine
 * and finally runs the engine's request calls. The engine and view are the targets of the later
 * calls, so these steps depend on this order.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AdChinaInvoke extends AdRequest2 {

	public AdChinaInvoke(MjLayout layout, Ration containerMjration) {
		super(layout, containerMjration);
	}

	private CampaignList adListenerConfig = null;
	private CampaignList setListenerConfig = null;
	boolean ready = true;
	
	/**
	 * Static, so one view is shared by every instance; a new one replaces it only when canShow
	 * returns true.
	 */
	static ViewGroup adView = null;
	private Object adEngine = null;

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into AdChina");
		}
		MjLayout layout = layoutRef.get();
		if (layout == null) {
			return;
		}

		String birthday = null;
		if (MjTargeting.getBirthday() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Formats the date as eight digits, year then month then day; with no birthday set,
			// null is still put under key 18, replacing any earlier value.
			birthday = sdf.format(MjTargeting.getBirthday().getTime());
		}
		params.put(18, birthday);				/* 生日 */
		
		CampaignList adManagerSet = callback.getCampaignLists().get("adchina.AdManager.set");
		// The AdManager setter list is used without a null check, so this key has to be present in
		// the campaign lists.
		List<Campaign> campaigns = adManagerSet.getCampaigns();
		for(int i=0; i<campaigns.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, campaigns.get(i), params, null);
		}
		
		CampaignList adViewConstructor = callback.getCampaignLists().get("adchina.AdView");						/* 初始化adview */
		params.put(14, true);
		params.put(24, true);
		params.put(4, -1);
		if(canShow(adViewConstructor, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader, adViewConstructor.getCampaigns().get(0), params, null); // adView
		}

		CampaignList adViewSet = callback.getCampaignLists().get("adchina.AdView.set");
		List<Campaign> adViewSetCamps = adViewSet.getCampaigns();
		for(int i=0; i<adViewSetCamps.size(); i++) {
			// Setters run on adView whether it was just built or carried over from an earlier
			// request.
			reflectionHelper.invokeMethod(classLoader, adViewSetCamps.get(i), params, adView);
		}
		
		
		CampaignList engineInit = callback.getCampaignLists().get("adchina.AdEngine.init");
		if(engineInit!=null) {
			// The engine comes from the init method's return value; without the init config the
			// field keeps its previous value, null at first, and that is what the later engine
			// calls target.
			this.adEngine = reflectionHelper.invokeMethodForResult(classLoader, engineInit.getCampaigns().get(0), params, null);
		}
		
		adListenerConfig = callback.getCampaignLists().get("adchina.AdListener");
		if(adListenerConfig!=null && adListenerConfig.getCampaigns().get(0)!=null) {
			params.put(10, new AdChinaHandler(this, (byte)0));
			Object handlerProxy = reflectionHelper.createInstance(classLoader, adListenerConfig.getCampaigns().get(0), params, "proxy");
			this.setListenerConfig = callback.getCampaignLists().get("adchina.AdEngine.setAdListener");
			if(setListenerConfig!=null && setListenerConfig.getCampaigns().get(0) != null) {
				reflectionHelper.invokeSingleArgMethod(classLoader, setListenerConfig.getCampaigns().get(0), 
						adEngine, handlerProxy, adListenerConfig.getCampaigns().get(0).getName());
			}
		}
		
		// The view is stored under key 23 before the engine calls that follow.
		params.put(23, adView); // addAdView 

		CampaignList addBannerAdView = callback.getCampaignLists().get("adchina.AdEngine.addBannerAdView");
		if(addBannerAdView!=null) {
			List<Campaign> abavCam = addBannerAdView.getCampaigns();
			if(addBannerAdView!=null && abavCam.size() > 0) {
				reflectionHelper.invokeSingleArgMethod(classLoader, abavCam.get(0), 
						adEngine, adView, adViewConstructor.getCampaigns().get(0).getName());
			}
		}
		
		/* 开始执行.....*/
		CampaignList engineRequest = callback.getCampaignLists().get("adchina.AdEngine.set");
		if(engineRequest != null) { //load请求
			List<Campaign> campaigns1 = engineRequest.getCampaigns();
			for(int i=0; i<campaigns1.size(); i++) {
				reflectionHelper.invokeMethod(classLoader, campaigns1.get(i), params, adEngine);
			}
		}
		ready = true;
	}

}
