/*
 * Serves as an InvocationHandler for the Wiyun ad SDK's listener callbacks, matching each invoked
 * method's name against names looked up in wiyunInvoke.callback and acting on the shared
 * WiyunInvoke state. On a load callback it runs reflectionHelper.invokeSingleArgMethod with the
 * first campaign of setListenerMethod and the name of the first campaign of adListenerMethod,
 * reports an impression with "1" and posts a LayoutShowRunnable to the layout's handler. On a
 * failure callback it runs the same reflective call and reports "0". Every call returns null.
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

final class WiyunAdHandler implements InvocationHandler {
	private WiyunInvoke wiyunInvoke;
	private WiyunAdHandler(WiyunInvoke inv) {
		this.wiyunInvoke = inv;
	}

	// the extra parameter only separates this package-visible constructor from the private one
	WiyunAdHandler(WiyunInvoke inv, byte ignored) {
		this(inv);
	}
	
	@Override
	public Object invoke(Object obj, Method method, Object[] objs) {
		// The enabled check and setEnabled(false) come before the try, so a call that matches no
		// callback name or throws still goes through setEnabled(false).
		if (wiyunInvoke.enabled) {
			wiyunInvoke.setEnabled(false);
			try {
				// A Proxy passes null arguments for methods that take none, so no-argument methods
				// are ignored.
				if (objs != null) { 
					Map<String, String> listener = wiyunInvoke.callback.getMethodNames();
					if (method.getName().equals(listener.get("wiyun.onAdLoaded"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Wiyun onAdLoaded");
						}
						// layoutRef.get() may yield null; then the reflective call, the report and
						// the show are all skipped.
						MjLayout mjl = wiyunInvoke.layoutRef.get();
						if (mjl != null) {
							wiyunInvoke.reflectionHelper.invokeSingleArgMethod(wiyunInvoke.classLoader, (Campaign) wiyunInvoke.setListenerMethod.getCampaigns().get(0), 
									wiyunInvoke.adContainer, null, ((Campaign) wiyunInvoke.adListenerMethod.getCampaigns().get(0)).getName());
							mjl.reportImpression("1", "", wiyunInvoke.ration.width);
							mjl.handler.post(new LayoutShowRunnable(mjl, wiyunInvoke.adContainer, 4));
						}
					} 
					else if (method.getName().equals(listener.get("wiyun.onAdLoadFailed"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Wiyun onAppDownloadFailed");
						}
						MjLayout mjl = wiyunInvoke.layoutRef.get();
						if (mjl != null) {
							wiyunInvoke.reflectionHelper.invokeSingleArgMethod(wiyunInvoke.classLoader, (Campaign) wiyunInvoke.setListenerMethod.getCampaigns().get(0), 
									wiyunInvoke.adContainer, null, ((Campaign) wiyunInvoke.adListenerMethod.getCampaigns().get(0)).getName());
							mjl.reportImpression("0", "Wiyun onAdLoadFailed", wiyunInvoke.ration.width);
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
