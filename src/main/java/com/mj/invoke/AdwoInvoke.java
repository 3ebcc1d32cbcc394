/*
 * Creates or reuses a static Adwo banner through reflection, attaches an AdwoHandler proxy as its
 * listener, and then passes the banner to showAd. The view field is static, so every instance
 * shares the last view built.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.model.CampaignList;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;

public class AdwoInvoke extends AdRequest2 {

	private CampaignList adListenerConfig = null;
	private CampaignList setListenerConfig = null;
	
	public AdwoInvoke(MjLayout layout, Ration mjration) {
		super(layout, mjration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if(MjTargeting.getRunMode()== RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Adwo");
		}

		MjLayout layout = layoutRef.get();
		if(layout == null) {
			return;
		}
		
		
		CampaignList adAentityConstructor = callback.getCampaignLists().get("adwo.AdView");
		// Key 4 is set to 0 before the view constructor reads params.
		params.put(4, 0);
		if(canShow(adAentityConstructor, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader, adAentityConstructor.getCampaigns().get(0), params, null);
		}
		adListenerConfig = callback.getCampaignLists().get("adwo.AdListener");
		if(adListenerConfig!=null && adListenerConfig.getCampaigns().get(0)!=null) {
			params.put(10, new AdwoHandler(this, (byte)0));
			Object handlerProxy = reflectionHelper.createInstance(classLoader, adListenerConfig.getCampaigns().get(0), params, "proxy");
			setListenerConfig = callback.getCampaignLists().get("adwo.AdListener.setListener");
			if(setListenerConfig!=null && setListenerConfig.getCampaigns().get(0) != null) {
				reflectionHelper.invokeSingleArgMethod(classLoader, setListenerConfig.getCampaigns().get(0), 
						adView, handlerProxy, adListenerConfig.getCampaigns().get(0).getName());
			}
		}
		
		// showAd runs even when the listener config is absent, and it receives the reused view
		// when canShow declined to build a new one.
		showAd(adView);
	}

	static ViewGroup adView = null;
	
}
