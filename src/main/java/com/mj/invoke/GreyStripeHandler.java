/*
 * Handles calls on a listener proxy for the GreyStripe network, matching method names configured
 * under greystripe.* keys. On either outcome it builds a new GreyStripeHandler, wraps it in a
 * fresh proxy through reflectionHelper.createInstance and attaches that proxy to
 * GreyStripeInvoke.adView with the configured setter. Success then posts the view received in
 * args[0] for display and reports "1", while failure reports "0". The first call clears
 * adInvoke.enabled, and the new handler shares that same adInvoke, so it acts only after the flag
 * is set again.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.reflect.DiagnosticUtil;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class GreyStripeHandler implements InvocationHandler {
	
	private GreyStripeInvoke adInvoke;

	GreyStripeHandler(GreyStripeInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);

			if (args != null) {
				try {
					Map<String,String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("greystripe.onReceivedAd"))) {
						// The first argument is the view to show; it is cast to ViewGroup only
						// when posted, so another type throws there and the catch logs it.
						Object adView = args[0];
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Greystripe success");
						}

						MjLayout layout = GreyStripeInvoke.layoutRef.get();
						// Register a fresh listener proxy on the ad view
						if(adInvoke.listenerConfig!=null&&adInvoke.listenerConfig.getCampaigns().get(0)!=null){
						// Slot 10 of params is overwritten with the new handler before params is
						// passed to createInstance.
						adInvoke.params.put(10, new GreyStripeHandler(adInvoke));
						Object listenerProxy = GreyStripeInvoke.reflectionHelper.createInstance(adInvoke.classLoader,adInvoke.listenerConfig.getCampaigns().get(0),adInvoke.params,"proxy");
						if(adInvoke.setterConfig!=null&&adInvoke.setterConfig.getCampaigns().get(0)!=null)
						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setterConfig.getCampaigns().get(0),GreyStripeInvoke.adView,listenerProxy,adInvoke.listenerConfig.getCampaigns().get(0).getName());}
                      
                        if (layout != null) {
							layout.handler.post(new LayoutShowRunnable(layout, (ViewGroup) adView, 18));
							layout.reportImpression("1", "GreyStripe onReceivedAd", adInvoke.ration.width);
					}
					}
					if (method.getName().equals(map.get("greystripe.onFailedToReceiveAd"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Greystripe failure");
						}
						if(adInvoke.listenerConfig!=null&&adInvoke.listenerConfig.getCampaigns().get(0)!=null){
						adInvoke.params.put(10, new GreyStripeHandler(adInvoke));
						Object listenerProxy = GreyStripeInvoke.reflectionHelper.createInstance(adInvoke.classLoader,adInvoke.listenerConfig.getCampaigns().get(0),adInvoke.params,"proxy");
        		         if(adInvoke.setterConfig!=null&&adInvoke.setterConfig.getCampaigns().get(0)!=null)
        		    	 ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setterConfig.getCampaigns().get(0),GreyStripeInvoke.adView,listenerProxy,adInvoke.listenerConfig.getCampaigns().get(0).getName());}
                        MjLayout layout = GreyStripeInvoke.layoutRef.get();
                        if (layout != null) {
							layout.reportImpression("0", "GreyStripe onFailedToReceiveAd", adInvoke.ration.width);
						}
					}
				} catch (Exception e) {
					Log.w(Constants.sdkTag, method.getName() + "exception:" + DiagnosticUtil.getStackTrace(e));
				}
			}
		}
	
		return null;
	}

}
