/*
 * Handles ZestADZ ad SDK callbacks as an InvocationHandler, comparing each method name with the
 * names mapped under zestadz.AdReturned and zestadz.AdFailed in zestAdzInvoke.callback. Either
 * outcome first calls reflectionHelper.invokeSingleArgMethod with the first campaign of
 * setListener, adContainer and the name of the first campaign of listener, then reports to the
 * MjLayout. Success posts a LayoutShowRunnable before reporting "1", and failure reports "0".
 * enabled is checked and setEnabled(false) is called before either branch, and null is returned
 * for every call.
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

final class ZestAdzAdHandler implements InvocationHandler {
	private ZestADZInvoke zestAdzInvoke;
	private ZestAdzAdHandler(ZestADZInvoke inv) {
		this.zestAdzInvoke = inv;
	}

	// the extra parameter only separates this package-visible constructor from the private one
	ZestAdzAdHandler(ZestADZInvoke inv, byte ignored) {
		this(inv);
	}
	
	@Override
	public Object invoke(Object obj, Method method, Object[] objs) {
		if (zestAdzInvoke.enabled) {
			zestAdzInvoke.setEnabled(false);
			try {
				if (objs != null) { 
					Map<String, String> callback = zestAdzInvoke.callback.getMethodNames();
					if (method.getName().equals(callback.get("zestadz.AdReturned"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "ZestADZ success");
						}
						// The reflective call sits outside the layoutRef null check, so it runs
						// even when the layout is gone.
						zestAdzInvoke.reflectionHelper.invokeSingleArgMethod(zestAdzInvoke.classLoader, (Campaign) zestAdzInvoke.setListener.getCampaigns().get(0), 
								zestAdzInvoke.adContainer, null, ((Campaign) zestAdzInvoke.listener.getCampaigns().get(0)).getName());
						MjLayout mjl = zestAdzInvoke.layoutRef.get();
						if (mjl != null) {
							mjl.handler.post(new LayoutShowRunnable(mjl, zestAdzInvoke.adContainer, 24));
							mjl.reportImpression("1", "ZestADZInvoke AdReturned", zestAdzInvoke.ration.width);
						}
					}
							
					// A second independent if rather than else-if, so both checks run on every
					// call.
					if (method.getName().equals(callback.get("zestadz.AdFailed"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "ZestADZ fail");
						}
						zestAdzInvoke.reflectionHelper.invokeSingleArgMethod(zestAdzInvoke.classLoader, (Campaign) zestAdzInvoke.setListener.getCampaigns().get(0), 
								zestAdzInvoke.adContainer, null, 
								((Campaign) zestAdzInvoke.listener.getCampaigns().get(0)).getName());
						MjLayout mjl = zestAdzInvoke.layoutRef.get();
						if (mjl != null) {
							mjl.reportImpression("0", "ZestADZInvoke AdFailed", zestAdzInvoke.ration.width);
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
