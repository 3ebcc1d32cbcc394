/*
 * Handles Youmi ad SDK callbacks as an InvocationHandler over a shared YoumiInvoke, keyed by the
 * names mapped under youmi.onAdViewSwitchedAd and youmi.onConnectFailed in youmiInvoke.callback. A
 * switched ad reports an impression with "1" and then calls showAdNow with the layout and
 * adContainer. A connect failure only reports "0". No reflective listener call is made here.
 */
package com.mj.invoke;

import android.util.Log;

import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.reflect.DiagnosticUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class YoumiAdHandler implements InvocationHandler {
	private YoumiInvoke youmiInvoke;
	private YoumiAdHandler(YoumiInvoke inv) {
		this.youmiInvoke = inv;
	}

	// the extra parameter only separates this package-visible constructor from the private one
	YoumiAdHandler(YoumiInvoke inv, byte ignored) {
		this(inv);
	}
	
	@Override
	public Object invoke(Object obj, Method method, Object[] objs) {
		// The flag is checked and cleared through setEnabled(false) before the try, so a throwing
		// call still passes through it.
		if (youmiInvoke.enabled) {
			youmiInvoke.setEnabled(false);
			try {
				if (objs != null) { 
					Map<String,String> callback = youmiInvoke.callback.getMethodNames();
					if (method.getName().equals(callback.get("youmi.onAdViewSwitchedAd"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) 
							Log.d(Constants.sdkTag, "onAdViewSwitchedAd");
						MjLayout mjl = youmiInvoke.layoutRef.get();
						if (mjl != null) {
							mjl.reportImpression("1", "Youmi.onAdViewSwitchedAd", youmiInvoke.ration.width);
							youmiInvoke.showAdNow(mjl, youmiInvoke.adContainer);
						}
					}	
					// This is a separate if, not else-if, so both checks run on each call; both
					// can match only if the two mapped names are equal.
					if (method.getName().equals(callback.get("youmi.onConnectFailed"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) 
							Log.d(Constants.sdkTag, "onConnectFailed");
						MjLayout mjl = youmiInvoke.layoutRef.get();
						if (mjl != null) {
							mjl.reportImpression("0", "Youmi onConnectFailed", youmiInvoke.ration.width);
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
