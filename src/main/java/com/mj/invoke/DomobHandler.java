/*
 * Handles calls on a listener proxy for the Domob network. A method whose name matches the one
 * configured under "domob.onReceivedFreshAd" reports impression "1" and posts a LayoutShowRunnable
 * that shows the shared DomobInvoke.adView. One matching "domob.onFailedToReceiveFreshAd" reports
 * "0" with a reason. Only the first call after adInvoke.enabled is set does any work, since that
 * call clears the flag.
 */
package com.mj.invoke;

import android.util.Log;

import com.mj.LayoutShowRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.reflect.DiagnosticUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class DomobHandler implements InvocationHandler {
	
	private DomobInvoke adInvoke;
	
	DomobHandler(DomobInvoke adInvoke) {
		this.adInvoke = adInvoke;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (adInvoke.enabled) {
			// Any call clears the flag, even one with null args or an unmatched name, and later
			// calls return null without acting.
			adInvoke.setEnabled(false);
			
			if (args != null) {
				try {
					Map<String,String> map = adInvoke.callback.getMethodNames();
					if (method.getName().equals(map.get("domob.onReceivedFreshAd"))) {
						
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Domob success");
						}

						// If the layout reference is empty, nothing is reported or shown, but the
						// flag stays cleared.
						MjLayout layout = DomobInvoke.layoutRef.get();
						if (layout != null) {
							layout.reportImpression("1", "", adInvoke.ration.width);
							layout.handler.post(new LayoutShowRunnable(layout, DomobInvoke.adView, 7));
						}
					} else if (method.getName().equals(map.get("domob.onFailedToReceiveFreshAd"))) {
						if (MjTargeting.getRunMode() == RunMode.TEST) {
							Log.d(Constants.sdkTag, "Domob failure");
						}

						MjLayout layout = DomobInvoke.layoutRef.get();
						if (layout != null) {
							layout.reportImpression("0", "Domob onFailedToReceiveFreshAd", adInvoke.ration.width);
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
