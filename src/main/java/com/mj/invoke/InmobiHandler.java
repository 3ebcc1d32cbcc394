/*
 * Handles calls on a listener proxy for the InMobi network, matching names configured under
 * "inmobi.onAdRequestFailed" and "inmobi.onAdRequestCompleted". Either outcome first invokes the
 * configured setter on InmobiInvoke.adView with null as argument, then reports to the layout.
 * Failure reports "0", and success posts a LayoutShowRunnable for that view and reports "1". The
 * first call clears adInvoke.enabled, so further calls are ignored until it is set again.
 */
package com.mj.invoke;

import android.util.Log;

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

final class InmobiHandler implements InvocationHandler {

	private InmobiInvoke adInvoke;

	InmobiHandler(InmobiInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);

			if (args != null) {
				try {
					Map<String,String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("inmobi.onAdRequestFailed"))) {

						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "ImMobi failure");
						}
						// The setter runs before the layout check, so it happens even when the
						// layout is gone. setterConfig and listenerConfig must each hold a first
						// campaign, or the catch logs the exception and nothing is reported.
						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader,adInvoke.setterConfig.getCampaigns().get(0), InmobiInvoke.adView, null,adInvoke.listenerConfig.getCampaigns().get(0).getName());
	                      
                        MjLayout layout = InmobiInvoke.layoutRef.get();
                        if (layout != null) {
							layout.reportImpression("0", "InmobiInvoke onAdRequestFailed", adInvoke.ration.width);
						}
					}
					if (method.getName().equals(map.get("inmobi.onAdRequestCompleted"))) {

						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "InMobi success");
						}
						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader,adInvoke.setterConfig.getCampaigns().get(0), InmobiInvoke.adView, null,adInvoke.listenerConfig.getCampaigns().get(0).getName());
	                      
                        MjLayout layout = InmobiInvoke.layoutRef.get();
                        if (layout != null) {
							layout.handler.post(new LayoutShowRunnable(layout, InmobiInvoke.adView, 21));
							layout.reportImpression("1", "InmobiInvoke onAdRequestCompleted", adInvoke.ration.width);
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
