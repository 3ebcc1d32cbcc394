/*
 * Handles calls on a listener proxy for the SmartAd network, where the one configured method,
 * "smartad.onAdEvent", carries the ad view in args[0] and an event code in args[1]. Code 1 reports
 * "1" and posts the view for display, codes 2 and 3 report "0" with different reasons, and any
 * other value does nothing. The first call clears adInvoke.enabled.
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class SmartAdHandler implements InvocationHandler {

	private SmartAdInvoke adInvoke;

	SmartAdHandler(SmartAdInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);

			if (args != null) {
				try {
					Map<String, String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("smartad.onAdEvent"))&&args[1]!=null) {
						ViewGroup adView = (ViewGroup) args[0];

						// The code is read from its string form: an Integer 2 gives "2", then 2,
						// the no-ad case. A non-numeric value throws NumberFormatException, which
						// the catch logs.
						int adEvent = Integer.valueOf(args[1].toString());
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "SmartAd new Ad");
						}

						MjLayout layout = SmartAdInvoke.layoutRef.get();
						if (layout != null) {
							switch (adEvent) {
							case 1:
								layout.reportImpression("1", "", adInvoke.ration.width);
								layout.handler.post(new LayoutShowRunnable(layout, adView, 2));
								break;
							case 2:
								layout.reportImpression("0", "SmartAd no AD", adInvoke.ration.width);
								break;
							case 3:
								layout.reportImpression("0", "imcomplete permission", adInvoke.ration.width);
								break;
							default:
								break;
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
