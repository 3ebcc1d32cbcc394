/*
 * Shows an ad through an SDK driven by "common." lists, keeping the view, a manager object and the
 * Activity it was built for in static fields. requestAd runs the init list only while no manager
 * exists and builds the view when canShow allows. It rebuilds the manager when none exists or when
 * params key 1 no longer holds the same Activity. It then puts the view in params key 67 and runs
 * each api method on the manager before showAd.
 */
package com.mj.invoke;

import java.lang.ref.WeakReference;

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

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class FractalInvoke extends AdRequest2{

	/**
	 * Public and static, so every instance and any outside code see the same view.
	 */
	public static ViewGroup adView = null;

	/**
	 * Static. Once it is non-null, later requests skip the init list, and the manager constructor
	 * too while the Activity stays the same.
	 */
	private static Object adManager = null;
	/**
	 * Weak, so this static field does not keep a finished Activity alive; it is compared by
	 * identity with params key 1.
	 */
	private static WeakReference<Activity> managerActivity;
	
	public FractalInvoke(MjLayout L, Ration R) {
		super(L, R);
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
		
		// Key 4 is forced to 0 on every request, before any call reads params.
		params.put(4, 0);

		
		CampaignList initConfig = (CampaignList) callback.getCampaignLists().get("common.SDk.init");
		// A missing list, or one with null campaigns, skips init entirely.
		if(adManager == null && initConfig != null && initConfig.getCampaigns() != null){
			
			for(Campaign itemCampaign : initConfig.getCampaigns()){
				
				// updateLocation is always skipped
				if(itemCampaign.getDescription().equals("updateLocation")
						&& (Boolean) params.get(64)
						|| itemCampaign.getDescription().equals("updateLocation")){
					continue;
				}
				
				reflectionHelper.invokeMethod(classLoader, itemCampaign, params, null);
			}
		}

		CampaignList adViewConstructor = (CampaignList) callback.getCampaignLists().get("common.AdView.constructor");

		if (canShow(adViewConstructor, adView)) {
			adView = (ViewGroup) reflectionHelper.createInstance(classLoader,
					(Campaign) adViewConstructor.getCampaigns().get(0), params, null);
		}
		
		//管理器
		
		CampaignList AdManagerConstructor = (CampaignList) callback.getCampaignLists().get("common.AdManager.constructor");
		// managerActivity is read only when adManager is non-null, and the two are assigned
		// together below; if that Activity has been collected, get() returns null, which differs
		// from key 1 and forces a rebuild.
		if((adManager == null || managerActivity.get() != params.get(1)) && AdManagerConstructor != null && AdManagerConstructor.getCampaigns() != null &&  AdManagerConstructor.getCampaigns().get(0) != null){
			adManager = reflectionHelper.createInstance(classLoader,
					(Campaign) AdManagerConstructor.getCampaigns().get(0), params, null);
			managerActivity = new WeakReference<Activity>((Activity) params.get(1));
		}
		
		CampaignList AdManagerApi = (CampaignList) callback.getCampaignLists().get("common.AdManager.api");
		// Key 67 is filled before the api loop, which reads its arguments from params for each
		// call.
		params.put(67, adView);
		if(AdManagerApi != null && AdManagerApi.getCampaigns() != null){
			for(Campaign itemCampaign : AdManagerApi.getCampaigns()){
				
				reflectionHelper.invokeMethod(classLoader, itemCampaign, params, adManager);
			}
		}
		
		showAd(adView);
	}

}
