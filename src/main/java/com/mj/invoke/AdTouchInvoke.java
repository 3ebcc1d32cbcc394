/*
 * Sets up an AdTouch banner through reflection. requestAd writes fixed values to the shared params
 * map and runs the AdManager debug, init, view creation with addAd, and setter campaigns. It then
 * registers an AdTouchHandler proxy as listener and shows the static view when key 53 is true.
 * Every AdManager call passes a null target.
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
import java.util.List;

public class AdTouchInvoke extends AdRequest2 {

	private CampaignList adListenerConfig = null;
	private CampaignList setListenerConfig = null;
	
	public AdTouchInvoke(MjLayout layout, Ration containerMjration) {
		super(layout, containerMjration);
	}

	private static ViewGroup adView = null;
	@Override
	public final void requestAd() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		if(MjTargeting.getRunMode()== RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into AdTouch");
		}

		MjLayout layout = layoutRef.get();
		if(layout == null) {
			return;
		}
		// These fixed values go under keys 26, 13 and 27 before any AdManager campaign reads the
		// map.
		params.put(26, 0);
		params.put(13, 1000);
		params.put(27, 81);
		CampaignList openDebug = callback.getCampaignLists().get("adtouch.AdManager.openDebug");		/* [debug ]open mode */
		List<Campaign> openDebugCamps = openDebug.getCampaigns();
		// Debug campaigns run only when key 5 holds true; unboxing throws NullPointerException if
		// key 5 is absent.
		if((Boolean)params.get(5)) {
			for(int i=0; i<openDebugCamps.size(); i++) {
				reflectionHelper.invokeMethod(classLoader, openDebugCamps.get(i), params, null);
			}
		}
		
		CampaignList init = callback.getCampaignLists().get("adtouch.AdManager.init");
		List<Campaign> campaigns = init.getCampaigns();
		for (int i = 0; i < campaigns.size(); i++)
		{
			reflectionHelper.invokeMethod(classLoader, campaigns.get(i), params, null);
		}
		
		CampaignList adViewConstructor = callback.getCampaignLists().get("adtouch.AdView");
		// addAd campaigns run only when a new view is built here; a reused static view is not
		// added again.
		if(canShow(adViewConstructor, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader, adViewConstructor.getCampaigns().get(0), params, null);
			CampaignList adManagerAddAd = callback.getCampaignLists().get("adtouch.AdManager.addAd");
			List<Campaign> campaigns1 = adManagerAddAd.getCampaigns();
			for (int i = 0; i < campaigns1.size(); i++)
			{
				reflectionHelper.invokeMethod(classLoader, campaigns1.get(i), params, null);
			}
		}
		
		CampaignList adManagerSet = callback.getCampaignLists().get("adtouch.AdManager.set");
		List<Campaign> camps = adManagerSet.getCampaigns();
		for (int i = 0; i < camps.size(); i++)
		{
			reflectionHelper.invokeMethod(classLoader, camps.get(i), params, null);
		}
		 
		adListenerConfig = callback.getCampaignLists().get("adtouch.AdListener");
		if(adListenerConfig!=null && adListenerConfig.getCampaigns().get(0)!=null) {
			params.put(10, new AdTouchHandler(this, (byte)0));
			Object handlerProxy = reflectionHelper.createInstance(classLoader, adListenerConfig.getCampaigns().get(0), params, "proxy");
			this.setListenerConfig = callback.getCampaignLists().get("adtouch.AdManager.setAdListener");
			if(setListenerConfig!=null && setListenerConfig.getCampaigns().get(0) != null) {
				// A null target is passed, as with the other AdManager calls made without an
				// instance.
				reflectionHelper.invokeSingleArgMethod(classLoader, setListenerConfig.getCampaigns().get(0), 
						null, handlerProxy, adListenerConfig.getCampaigns().get(0).getName());
			}
		}
		// Key 53 must hold a Boolean; when it is false, showAd is not called here.
		boolean isAutoRotation = (Boolean)params.get(53);
		if(isAutoRotation) {
			showAd(adView);
		}
	}
	
}
