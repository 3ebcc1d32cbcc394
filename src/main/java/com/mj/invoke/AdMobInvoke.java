/*
 * Configures an AdMob banner through reflection from named campaign lists. requestAd builds or
 * reuses the static banner view with a configured size class and creates an ad request object. It
 * runs the request's setters, adding targeting keywords when a setKeywords entry appears, and sets
 * the gender enum through a looked-up setter. It then calls each configured AdView method with the
 * request and attaches an AdMobHandler proxy as the view's listener. The gender and AdView steps
 * resolve methods with java.lang.reflect directly and pass typed objects.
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
import java.lang.reflect.Method;
import java.util.List;

public class AdMobInvoke extends AdRequest2 {

	private CampaignList adListenerConfig = null;
	private CampaignList setListenerConfig = null;
	
	/**
	 * Static, so the banner is shared by all instances and rebuilt only when canShow returns true.
	 */
	private static ViewGroup adView = null;

	
	public AdMobInvoke(MjLayout layout, Ration containerMjration) {
		super(layout, containerMjration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		if(MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into AdMob");
		}
		MjLayout layout = layoutRef.get();
		if(layout == null) {
			return;
		}
		CampaignList adSize = callback.getCampaignLists().get("admob.ads.AdSize");
		CampaignList adViewConstructor = callback.getCampaignLists().get("admob.AdView");
		if(canShow(adViewConstructor, adView)) {
			// The first AdSize campaign's name is passed to the helper alongside the AdView
			// campaign.
			adView = (ViewGroup) reflectionHelper.createBannerView(classLoader, adViewConstructor.getCampaigns().get(0), params, adSize.getCampaigns().get(0).getName());
		}
		CampaignList admobRequest = callback.getCampaignLists().get("admob.AdRequest");
		Object adRequest = null;
		if(admobRequest != null) {
			if(admobRequest.getCampaigns().get(0) != null) {
				// Stays null when the request config is missing, and the setters below then
				// receive a null target.
				adRequest = reflectionHelper.createInstance(classLoader, admobRequest.getCampaigns().get(0), params, null);
			}
		}
		
		CampaignList adRequestSet = callback.getCampaignLists().get("admob.AdRequest.set");
		List<Campaign> camps = adRequestSet.getCampaigns();
		for(int i=0; i<camps.size(); i++) {
			// Matched case-insensitively on the description; keywords are put under key 52 just
			// before that one setter runs, not before the others.
			if("setKeywords".equalsIgnoreCase(camps.get(i).getDescription())) {
				params.put(52, MjTargeting.getKeywords());		/* 关键字列表 */
			}
			reflectionHelper.invokeMethod(classLoader, camps.get(i), params, adRequest);
		}
		CampaignList adRequestGender = callback.getCampaignLists().get("admob.AdRequest.Gender");
		CampaignList adGenderSet = callback.getCampaignLists().get("admob.AdRequest.setGender");
		if(adGenderSet!=null) {
			if(adGenderSet.getCampaigns().get(0) != null) {
				Campaign genderSetter = adGenderSet.getCampaigns().get(0);
				String genderClassName = adRequestGender.getCampaigns().get(0).getName();
				int gender = MjTargeting.getGender().ordinal();
				Class<?> setterClass = classLoader.loadClass(genderSetter.getName());
				Class genderClass = classLoader.loadClass(genderClassName);
				// getMethod looks up a public method named by the campaign's description that
				// takes exactly the gender class; NoSuchMethodException propagates to the caller
				// if none matches.
				Method method = setterClass.getMethod(genderSetter.getDescription(), genderClass);
				/* ordinal 2 maps to MALE, anything else to FEMALE */
				Class genderEnum = classLoader.loadClass(genderClassName);
				method.invoke(adRequest, gender == 2 ? Enum.valueOf(genderEnum, "MALE") : Enum.valueOf(genderEnum, "FEMALE"));
			}
		}
		
		CampaignList adAddCallbackSet = callback.getCampaignLists().get("admob.AdView.set");
		List<Campaign> adAddCallbackCamps = adAddCallbackSet.getCampaigns();
		for(int i=0; i<adAddCallbackCamps.size(); i++) {
			/* call each configured AdView method with the ad request as its argument */
			Campaign camp = adAddCallbackCamps.get(i);
			String requestClassName = admobRequest.getCampaigns().get(0).getName();
			Class<?> targetClass = classLoader.loadClass(camp.getName());
			camp.getEntries();
			Class requestClass = classLoader.loadClass(requestClassName);
			// Each entry resolves a public method named by its description that takes the request
			// class, then invokes it on the static adView with adRequest, so both must exist by
			// this point.
			targetClass.getMethod(camp.getDescription(), requestClass).invoke(adView, adRequest);
		}
		
		adListenerConfig = callback.getCampaignLists().get("admob.AdListener");
		if(adListenerConfig!=null && adListenerConfig.getCampaigns().get(0)!=null) {
			// The handler goes under key 10 before the proxy is built from params; the proxy is
			// then set on adView.
			params.put(10, new AdMobHandler(this, (byte)0));
			Object handlerProxy = reflectionHelper.createInstance(classLoader, adListenerConfig.getCampaigns().get(0), params, "proxy");
			setListenerConfig = callback.getCampaignLists().get("admob.AdListener.setAdListener");
			if(setListenerConfig!=null && setListenerConfig.getCampaigns().get(0) != null) {
				reflectionHelper.invokeSingleArgMethod(classLoader, setListenerConfig.getCampaigns().get(0), 
						adView, handlerProxy, adListenerConfig.getCampaigns().get(0).getName());
			}
		}
	}

}
