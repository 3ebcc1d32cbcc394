/*
 * Handles calls on a listener proxy for the Millennial network, matching names configured under
 * "mmadview.MMAdReturned" and "mmadview.MMAdFailed". Each outcome invokes the setListenerMethod
 * setter on the shared MillennialInvoke.adContainer with null before it touches the layout.
 * Success then posts that container for display and reports "1", and failure reports "0". The
 * first call clears adInvoke.enabled, so later calls do nothing until it is set again.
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

final class MillennialHandler implements InvocationHandler {

	private MillennialInvoke adInvoke;

	MillennialHandler(MillennialInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);

			if (args != null) {
				try {
					Map<String, String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("mmadview.MMAdReturned"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "MMAdReturned success");
						}

						// Runs even when the layout is gone; if either config lacks a first
						// campaign, the exception is logged and no report is made.
						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setListenerMethod.getCampaigns().get(0), MillennialInvoke.adContainer, null,adInvoke.adListenerMethod.getCampaigns().get(0).getName());
						MjLayout layout = MillennialInvoke.layoutRef.get();

						if (layout != null) {
							// The container shown is the shared static one, and this handler never
							// reads args beyond its null check.
							layout.handler.post(new LayoutShowRunnable(layout, MillennialInvoke.adContainer, 15));
							layout.reportImpression("1", "MillennialInvoke MMAdReturned", adInvoke.ration.width);
						}
					}
					if (method.getName().equals(map.get("mmadview.MMAdFailed"))) {

						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "MMAdFailed failure");
						}

						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setListenerMethod.getCampaigns().get(0), MillennialInvoke.adContainer, null,adInvoke.adListenerMethod.getCampaigns().get(0).getName());
						MjLayout layout = MillennialInvoke.layoutRef.get();
						if (layout != null) {
							layout.reportImpression("0","MillennialInvoke MMAdFailed", adInvoke.ration.width);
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
