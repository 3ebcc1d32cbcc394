/*
 * Builds a banner for one ad type through reflection, keeping one view per ration.width in a
 * static cache of weak references. requestAd sets the test flag and runs the AdManager init calls.
 * It takes the cached view if that view still belongs to the current activity, or builds a new
 * one, and records it in the cache. It shows the view when auto rotation is on, applies the AdView
 * setters and attaches an AirADHandler proxy as listener.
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
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.constants.Constants;
import com.mj.obj.Ration;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one view per ration.width in a static map shared by every instance.
 */
public class AirADInvoke extends AdRequest2 {

	/**
	 * Keys are boxed ration.width ints; values are WeakReferences, so a view no longer held
	 * elsewhere can be collected and is then treated as absent.
	 */
	private static Map adViewCache = new HashMap();	
	
	public AirADInvoke(MjLayout layout, Ration containerMjration) {
		super(layout, containerMjration);
	}

	private CampaignList adViewListenerConfig = null;
	private CampaignList setViewListenerConfig = null;

    ViewGroup adView;

    @Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into ");
		}

		MjLayout layout = layoutRef.get();
		// The activity is required because cached views are matched against it.
		if (layout == null || layout.activityRef.get() == null) {
			return;
		}

		if (MjTargeting.getRunMode() == RunMode.TEST) {
			// Key 5 mirrors the run mode: true only in TEST.
			this.params.put(5, true);
		} else {
			this.params.put(5, false);
		}
		
		// Only width 28 sets key 4 to 0; other widths leave it unchanged.
		if(ration.width == 28)
		{
			params.put(4, 0);
		}
		CampaignList adAdManagerInit = callback.getCampaignLists().get("common.AdManager.init");
		List camps; 
		// A missing init config becomes an empty list, so the loop does nothing.
		if(adAdManagerInit == null) {
			camps = new ArrayList();
		}else {
			camps = adAdManagerInit.getCampaigns();
		}
		for (int i = 0; i < camps.size(); ++i) {
			reflectionHelper.invokeMethod(classLoader, (Campaign) camps.get(i), this.params, null);
		}
		
		CampaignList adViewConstructor = callback.getCampaignLists().get("common.AdView.constructor");
		/* reuse the cached view for this ad type unless a new one has to be built */
		ViewGroup cachedView = getCachedView(ration.width, layout.activityRef.get());
		if(canShow(adViewConstructor, cachedView)) {
			this.adView = (ViewGroup) reflectionHelper.createInstance(classLoader, adViewConstructor.getCampaigns().get(0), params, null);
		} else {
			this.adView = cachedView;
		}
		
		// The entry is overwritten on every request, so the cache points to the view used most
		// recently for this width.
		adViewCache.put(ration.width, new WeakReference(this.adView));
		
		// The view is shown before the setters and listener below run, when key 53 is true;
		// unboxing fails if the key is absent.
		if((Boolean)params.get(53)){
			showAd(this.adView);
		}
		
		CampaignList adManagerSet = callback.getCampaignLists().get("common.AdView.set");
		if(adManagerSet != null) {
			List campaigns = adManagerSet.getCampaigns();
			for (int i = 0; i < campaigns.size(); ++i) {
				reflectionHelper.invokeMethod(classLoader, (Campaign) campaigns.get(i), this.params, adView);
			}
		}

		this.adViewListenerConfig = ((CampaignList) this.callback.getCampaignLists().get(
				"common.AdView.AdViewListener"));
		if (this.adViewListenerConfig != null) {
			if (((Campaign) this.adViewListenerConfig.getCampaigns().get(0)) != null) {
				this.params.put(10, new AirADHandler(
						this, (byte)0));
				Object handlerProxy = this.reflectionHelper.createInstance(
						this.classLoader,
						(Campaign) this.adViewListenerConfig.getCampaigns()
								.get(0), this.params, "proxy");
				this.setViewListenerConfig = ((CampaignList) this.callback
						.getCampaignLists().get("common.AdView.setAdViewListener"));
				if ((this.setViewListenerConfig != null)
						&& (this.setViewListenerConfig.getCampaigns().get(0) != null)) {
					this.reflectionHelper.invokeSingleArgMethod(this.classLoader,
							(Campaign) this.setViewListenerConfig
									.getCampaigns().get(0), this.adView,
							handlerProxy, ((Campaign) this.adViewListenerConfig
									.getCampaigns().get(0)).getName());
				}
			}
		}
		
	}
	
	protected final void showAdView(MjLayout layout) {
		// Posting to the layout's handler runs LayoutShowRunnable on that handler's thread rather
		// than the caller's.
		layout.handler.post(
				new LayoutShowRunnable(layout, this.adView, ration.width));
	}

	private static ViewGroup getCachedView(Object key, Activity activity) {
		WeakReference ref = (WeakReference) adViewCache.get(key);
		ViewGroup view = ref == null ? null : (ViewGroup) ref.get();
		// A view created for an earlier activity is rejected by comparing its context with the
		// given activity, for example after the activity is recreated.
		return (view != null && view.getContext() == activity) ? view : null;
	}
}
