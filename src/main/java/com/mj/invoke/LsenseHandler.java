/*
 * Handles calls on a listener proxy for the Lsense network, matching names configured under
 * "lsense.OnAcceptAd" and "lsense.OnConnectFailed". Each outcome first invokes the
 * setListenerMethod setter on LsenseInvoke.adContainer with null as argument, naming the
 * adListenerMethod campaign. Success then posts that container for display and reports "1", and
 * failure reports "0". The setter runs before the layout is checked, so it happens even when the
 * layout is gone. Only the first call after adInvoke.enabled is set acts.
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

final class LsenseHandler implements InvocationHandler {
	
	private LsenseInvoke adInvoke;

	LsenseHandler(LsenseInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			adInvoke.setEnabled(false);
			
			if (args != null) {
				try {
					Map<String,String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("lsense.OnAcceptAd"))) {
						
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Lsense success");
						}
						// Both setListenerMethod and adListenerMethod need a first campaign;
						// otherwise the exception is logged and neither the show nor the report
						// below happens.
						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setListenerMethod.getCampaigns().get(0), LsenseInvoke.adContainer, null,adInvoke.adListenerMethod.getCampaigns().get(0).getName());

						MjLayout layout = LsenseInvoke.layoutRef.get();
						if (layout != null) {
							layout.handler.post(new LayoutShowRunnable(layout, LsenseInvoke.adContainer, 17));
							layout.reportImpression("1", "LsenseInvoke OnAcceptAd", adInvoke.ration.width);
						}
					}
					if (method.getName().equals(map.get("lsense.OnConnectFailed"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Lsense failure");
						}
						ReflectionHelper.invokeSingleArgMethod(adInvoke.classLoader, adInvoke.setListenerMethod.getCampaigns().get(0), LsenseInvoke.adContainer, null,adInvoke.adListenerMethod.getCampaigns().get(0).getName());
                        MjLayout layout = LsenseInvoke.layoutRef.get();
                        if (layout != null) {
							layout.reportImpression("0", "LsenseInvoke OnConnectFailed", adInvoke.ration.width);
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
