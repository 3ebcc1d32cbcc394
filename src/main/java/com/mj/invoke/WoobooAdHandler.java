/*
 * Handles Wooboo ad SDK callbacks through InvocationHandler.invoke, choosing the branch by
 * comparing the method name with the names mapped under wooboo.onReceiveAd and
 * wooboo.onFailedToReceiveAd in woobooInvoke.callback. Both branches read the first argument and
 * pass it to reflectionHelper.invokeSingleArgMethod along with the first campaign of
 * setListenerMethod and the name of the first campaign of adListenerMethod. They then report an
 * impression through the MjLayout, "1" on success and "0" on failure, and success also posts a
 * LayoutShowRunnable. Exceptions are logged as warnings, and null is returned.
 */
package com.mj.invoke;

import android.util.Log;

import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.reflect.DiagnosticUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class WoobooAdHandler implements InvocationHandler {
	private WoobooInvoke woobooInvoke;
	private WoobooAdHandler(WoobooInvoke inv) {
		this.woobooInvoke = inv;
	}

	// the extra parameter only separates this package-visible constructor from the private one
	WoobooAdHandler(WoobooInvoke inv, byte ignored) {
		this(inv);
	}
	
	@Override
	public Object invoke(Object obj, Method method, Object[] objs) {
		// setEnabled(false) is called before any matching, so even unmatched or failing calls pass
		// through it.
		if (woobooInvoke.enabled) {
			woobooInvoke.setEnabled(false);
			try {
				if (objs != null) { 
					Map<String, String> callback = woobooInvoke.callback.getMethodNames();
					if (method.getName().equals(callback.get("wooboo.onReceiveAd"))) {
						// objs[0] goes to the reflective call, while the LayoutShowRunnable below
						// is given woobooInvoke.adContainer, not objs[0].
						Object adContainer = objs[0];
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Wooboo success");
						}
						MjLayout mjl = woobooInvoke.layoutRef.get();
						// layoutRef.get() may yield null; then neither the reflective call nor the
						// report happens.
						if (mjl != null) {
							woobooInvoke.reflectionHelper.invokeSingleArgMethod(woobooInvoke.classLoader, 
									(Campaign) woobooInvoke.setListenerMethod.getCampaigns().get(0), adContainer, null, ((Campaign) woobooInvoke.adListenerMethod.getCampaigns().get(0)).getName());
							mjl.reportImpression("1", "", woobooInvoke.ration.width);
							mjl.handler.post(new LayoutShowRunnable(mjl, woobooInvoke.adContainer, 6));
						}
					} 
					else if (method.getName().equals(callback.get("wooboo.onFailedToReceiveAd"))) {
						Object adContainer = objs[0];
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Woboo failure");
						}
						MjLayout mjl = woobooInvoke.layoutRef.get();
						if (mjl != null) {
							woobooInvoke.reflectionHelper.invokeSingleArgMethod(woobooInvoke.classLoader, 
									(Campaign) woobooInvoke.setListenerMethod.getCampaigns().get(0), adContainer, 
									null, 
									((Campaign) woobooInvoke.adListenerMethod.getCampaigns().get(0)).getName());
							mjl.reportImpression("0", "Woboo onFailedToReceiveAd", woobooInvoke.ration.width);
						}
					}
				}
			} catch (Exception ex) {
				Log.w(Constants.sdkTag, method.getName() + "exception:" + 
						DiagnosticUtil.getStackTrace(ex));
			}
		}
		return null;
	}
}
