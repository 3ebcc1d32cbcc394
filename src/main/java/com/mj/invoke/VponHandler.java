/*
 * Handles calls on a listener proxy for the Vpon network, matching names configured under
 * "vpon.onRecevieAd" and "vpon.onFailedToRecevieAd". On success, when the layout is still
 * available, it invokes the setListenerMethod setter with null on the view passed in args[0],
 * reports "1" and posts the shared VponInvoke.adContainer for display. Failure only reports "0".
 * The first call clears adInvoke.enabled.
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

final class VponHandler implements InvocationHandler {
	
	private VponInvoke adInvoke;

	VponHandler(VponInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);
			
			if (args != null) {
				try {
					Map<String,String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("vpon.onRecevieAd"))) {
						Object adView = args[0];
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Vpon success");
						}

						MjLayout layout = VponInvoke.layoutRef.get();
						if (layout != null) {
							// The setter acts on args[0], while the view shown below is the shared
							// container. A missing first campaign in either config throws here and
							// is logged before anything is reported.
							ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setListenerMethod.getCampaigns().get(0), adView, null,adInvoke.adListenerMethod.getCampaigns().get(0).getName());
							layout.reportImpression("1", "", adInvoke.ration.width);
							layout.handler.post(new LayoutShowRunnable(layout, VponInvoke.adContainer, 9));

						}
					} else if (method.getName().equals(map.get("vpon.onFailedToRecevieAd"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Vpon fail");
						}
						MjLayout layout = VponInvoke.layoutRef.get();
						if (layout != null) {
							layout.reportImpression("0", "Vpon onFailedToRecevieAd", adInvoke.ration.width);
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
