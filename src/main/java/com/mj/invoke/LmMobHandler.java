/*
 * Handles calls on a listener proxy for the LmMob network, matching names configured under
 * "lmmob.adRecieveFailure" and "lmmob.adRecieveSuccess". Both outcomes act only while the layout
 * is still available. Failure reports "0" and then invokes the configured setter on
 * LmMobInvoke.adView with a null argument. Success invokes that setter first, reports "1" and then
 * runs every campaign listed under "lmmob.listener.set" against the ad view. No view is posted for
 * display here, and the first call clears adInvoke.enabled.
 */
package com.mj.invoke;

import android.util.Log;

import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.reflect.DiagnosticUtil;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

final class LmMobHandler implements InvocationHandler {

	private LmMobInvoke adInvoke;

	LmMobHandler(LmMobInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);

			if (args != null) {
				try {
					Map<String,String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("lmmob.adRecieveFailure"))) {

						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "LmMob failure");
						}

						MjLayout layout = LmMobInvoke.layoutRef.get();
						if (layout != null) {

							layout.reportImpression("0", "Lmmob adRecieveFailure", adInvoke.ration.width);
							ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setterConfig.getCampaigns().get(0), LmMobInvoke.adView, null,adInvoke.listenerConfig.getCampaigns().get(0).getName());
						}
					}
					if (method.getName().equals(map.get("lmmob.adRecieveSuccess"))) {

						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "LmMob success");
						}
						MjLayout layout = LmMobInvoke.layoutRef.get();
						if (layout != null) {
							ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setterConfig.getCampaigns().get(0), LmMobInvoke.adView, null,adInvoke.listenerConfig.getCampaigns().get(0).getName());
							layout.reportImpression("1","", adInvoke.ration.width);
							// When the key is absent, cl is null and no extra campaigns run.
							// Campaigns run in list order with adInvoke.params, so a failure
							// partway stops the rest and is logged by the catch.
							CampaignList cl=(CampaignList)adInvoke.callback.getCampaignLists().get("lmmob.listener.set");
							if(cl!=null){
							List<Campaign> cmps = cl.getCampaigns();
								for (int i = 0; i < cmps.size(); i++) {
									LmMobInvoke.reflectionHelper.invokeMethod(adInvoke.classLoader, cmps.get(i), adInvoke.params, LmMobInvoke.adView);
								}
							}
							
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
