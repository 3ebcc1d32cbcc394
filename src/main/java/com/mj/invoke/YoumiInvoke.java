/*
 * Runs a one-time SDK initialisation, then creates an ad view, attaches a listener and adds the
 * view to the host layout at full width and content height. The init step is gated by the pending
 * flag on the layout's rationSelector, so later requests skip it once it has completed. After
 * that, requestAd needs a live activity. It builds the view into a static field shared by all
 * instances and wires a proxy around a YoumiAdHandler when the listener and setter entries exist.
 */
package com.mj.invoke;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mj.AdRequest2;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.settings.AdSettings;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class YoumiInvoke extends AdRequest2 {

	static ViewGroup adContainer = null;
	private CampaignList adListenerMethod = null;
	private CampaignList setListenerMethod = null;

	public YoumiInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		MjLayout adLayout = layoutRef.get();
		CampaignList campaignList = null;
		if (adLayout != null) {
			try {
				// key 5: test-mode flag for the one-time manager init
				if (MjTargeting.getRunMode() == RunMode.TEST) {
					// Key 5 is true here and false in the other branch; every init campaign is
					// invoked with no target, and the pending flag is cleared only after all of
					// them return.
					if (adLayout.rationSelector.isInitPending()) {
						params.put(5, true);
						List<Campaign> campaigns = callback.getCampaignLists()
								.get("youmi.AdManager.init").getCampaigns();
						for (int i = 0; i < campaigns.size(); i++) {
							reflectionHelper.invokeMethod(classLoader,
									campaigns.get(i), params, null);
						}
						adLayout.rationSelector.setInitPending(false);
					}
				} else {
					if (adLayout.rationSelector.isInitPending()) {
						params.put(5, false);
						List<Campaign> campaigns = callback.getCampaignLists()
								.get("youmi.AdManager.init").getCampaigns();
						for (int i = 0; i < campaigns.size(); i++) {
							reflectionHelper.invokeMethod(classLoader,
									campaigns.get(i), params, null);
						}
						adLayout.rationSelector.setInitPending(false);
					}
				}
			} catch (Exception e) {
				// A failure during init switches debugging on and lets the request continue;
				// because the flag was not cleared, the next request tries init again.
				AdSettings.getInstance().setDebugging(true);
			}

			if (MjTargeting.getRunMode() == RunMode.TEST) {
				Log.d(Constants.sdkTag, "Into Youmi");
			}
			// The activity is checked only after init, so init can run even when no view is built.
			Activity activity = adLayout.activityRef.get();

			if (activity == null) {
				return;
			}

			campaignList = callback.getCampaignLists().get("youmi.AdView");
			// If canShow rejects, the view from an earlier request, still in the static field, is
			// used by the listener and add steps.
			if (canShow(campaignList, adContainer)) {
				adContainer = (ViewGroup) reflectionHelper.createInstance(
						classLoader, campaignList.getCampaigns().get(0),
						params, null);

			}

			adListenerMethod = callback.getCampaignLists().get("youmi.AdView.AdViewListener");
			if (adListenerMethod != null) {
				if (adListenerMethod.getCampaigns().get(0) != null) {
					// key 10: invocation handler backing the listener proxy
					params.put(10, new YoumiAdHandler(
							this, (byte)0));
					Object listener = reflectionHelper.createInstance(
							classLoader, adListenerMethod.getCampaigns().get(0),
							params, "proxy");

					setListenerMethod = callback.getCampaignLists().get(
							"youmi.AdView.setAdViewListener");
					if (setListenerMethod != null
							&& setListenerMethod.getCampaigns().get(0) != null) {
						reflectionHelper.invokeSingleArgMethod(classLoader,
								setListenerMethod.getCampaigns().get(0),
								adContainer, listener, adListenerMethod
										.getCampaigns().get(0).getName());
					}
				}
			}
			((RelativeLayout) adLayout.layoutRef.get()).addView(adContainer,
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

}
