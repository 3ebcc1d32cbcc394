/*
 * Handles calls on a listener proxy for the MdotM network, matching names configured under
 * "mdotm.adRequestCompletedSuccessfully" and "mdotm.adRequestFailed". Both outcomes take the ad
 * view from args[0] and invoke the setListenerMethod setter on it with null. On success, if the
 * layout is still available, every campaign under "mdotm.BannerAdView.setVisibility" runs against
 * that view before a LayoutShowRunnable posts it and "1" is reported. On failure, "0" is reported.
 * The first call clears adInvoke.enabled.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.reflect.DiagnosticUtil;
import com.mj.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

final class MdotmHandler implements InvocationHandler {

	private MdotmInvoke adInvoke;

	MdotmHandler(MdotmInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);

			if (args != null) {
				try {
					Map<String, String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("mdotm.adRequestCompletedSuccessfully"))) {
						// args[0] must be a ViewGroup; otherwise the ClassCastException is logged
						// by the catch and nothing else runs.
						ViewGroup adView = (ViewGroup) args[0];
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "MdotM success");
						}
						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setListenerMethod.getCampaigns().get(0), adView, null,adInvoke.adListenerMethod.getCampaigns().get(0).getName());
						MjLayout layout = MdotmInvoke.layoutRef.get();
                        if (layout != null) {
                        	// This key must be configured. A missing entry makes get return null,
                        	// the exception is logged, and the view is neither shown nor reported.
                        	List<Campaign>cmps=adInvoke.callback.getCampaignLists().get("mdotm.BannerAdView.setVisibility").getCampaigns();
                        	for(int i=0;i<cmps.size();i++){
                    			MdotmInvoke.reflectionHelper.invokeMethod(adInvoke.classLoader, cmps.get(i), adInvoke.params, adView);
                    		}
							layout.handler.post(new LayoutShowRunnable(layout,adView, 23));
							layout.reportImpression("1", "MdotmInvoke adRequestCompletedSuccessfully", adInvoke.ration.width);
						}
					}
					if (method.getName().equals(map.get("mdotm.adRequestFailed"))) {
						ViewGroup adView = (ViewGroup) args[0];
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "MdotM failure");
						}

						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setListenerMethod.getCampaigns().get(0), adView, null,adInvoke.adListenerMethod.getCampaigns().get(0).getName());

						MjLayout layout = MdotmInvoke.layoutRef.get();
						if (layout != null) {
							layout.reportImpression("0", "MdotmInvoke adRequestFailed", adInvoke.ration.width);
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
