/*
 * Collects targeting data into a metadata table, creates an ad view from it and drives the view
 * through a fixed sequence of reflective calls. requestAd stores the table and the layout values
 * in the shared params map, builds the view, calls its id setters, attaches a listener proxy
 * around a MillennialHandler, issues the ad call and then turns off both scroll bars. The attach
 * step comes before the ad call, so the listener is already on the view when the request is made.
 */
package com.mj.invoke;

import android.util.Log;
import android.view.ViewGroup;

import com.mj.Gender;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.AdRequest2;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.mj.model.Campaign;
import com.mj.model.CampaignList;
import com.mj.obj.Ration;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.List;

public class MillennialInvoke extends AdRequest2 {

	static ViewGroup adContainer;
	CampaignList adListenerMethod = null;
	CampaignList setListenerMethod = null;

	public MillennialInvoke(MjLayout adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public final void requestAd() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		int i, count;

		if (MjTargeting.getRunMode() == RunMode.TEST) {
			Log.d(Constants.sdkTag, "Into Millennial");
		}
		MjLayout adLayout = layoutRef.get();
		CampaignList campaignList = null;

		// No activity check is made here; only a collected layout ends the request.
		if (adLayout == null) {
			return;
		}
		Hashtable<String, String> meta = new Hashtable<String, String>();

		Gender gender = MjTargeting.getGender();
		if (gender == Gender.MALE) {
			meta.put("gender", "male");
		} else if (gender == Gender.FEMALE) {
			meta.put("gender", "female");
		}

		int age = MjTargeting.getAge();
		if (age != -1) {
			meta.put("age", String.valueOf(age));
		}

		String postal = MjTargeting.getCity();
		if (!android.text.TextUtils.isEmpty(postal)) {
			meta.put("zip", postal);
		}

		String keywords = null;

		// Keywords take priority over region: a keyword list of a and b becomes "a,b", and the
		// region is used only when getKeywords returns null.
		if (MjTargeting.getKeywords() != null) {
			keywords = android.text.TextUtils.join(",", MjTargeting.getKeywords());
		} else {
			keywords = MjTargeting.getRegion();
		}

		if (!android.text.TextUtils.isEmpty(keywords)) {
			meta.put("keywords", keywords);
		}

		// The banner size goes in as strings, 320 wide by 53 high.
		meta.put("height", "53");
		meta.put("width", "320");
		params.put(39, "MMBannerAdBottom");
		params.put(41, -1);
		// key 38: targeting metadata for the ad view
		params.put(38, meta);

		campaignList = callback.getCampaignLists().get("mmadview.MMAdView");
		if (canShow(campaignList, adContainer)) {
			adContainer = (ViewGroup) reflectionHelper.createInstance(
					classLoader, campaignList.getCampaigns().get(0), params,
					null);

		}
		params.put(40, 1897808289);

		List<Campaign> campaigns = callback.getCampaignLists().get("mmadview.MMAdView.setId")
				.getCampaigns();
		// Each campaign under the setId entry is invoked on the view just created and reads key
		// 40, which was set above.
		for (count = 0; count < campaigns.size(); count++) {
			reflectionHelper.invokeMethod(classLoader, campaigns.get(count),
					params, adContainer);
		}

		adListenerMethod = callback.getCampaignLists().get("mmadview.MMAdView.MMAdListener");
		if (adListenerMethod != null) {
			if (adListenerMethod.getCampaigns().get(0) != null) {
				// key 10: invocation handler backing the listener proxy
				params.put(10, new MillennialHandler(
						this));
				Object listener = reflectionHelper.createInstance(classLoader,
						adListenerMethod.getCampaigns().get(0), params, "proxy");

				setListenerMethod = callback.getCampaignLists().get(
						"mmadview.MMAdView.setListener");
				if (setListenerMethod != null
						&& setListenerMethod.getCampaigns().get(0) != null) {
					reflectionHelper.invokeSingleArgMethod(classLoader,
							setListenerMethod.getCampaigns().get(0),
							adContainer, listener, adListenerMethod
									.getCampaigns().get(0).getName());
				}
			}
		}

		// Every campaign under callForAd runs on the view after the listener step, whether or not
		// a listener was attached.
		campaigns = callback.getCampaignLists().get("mmadview.MMAdView.callForAd")
				.getCampaigns();
		for (count = 0; count < campaigns.size(); count++) {
			reflectionHelper.invokeMethod(classLoader, campaigns.get(count),
					params, adContainer);
		}

		// key 42: argument for the scroll bar setters below
		params.put(42, false);
		campaigns = callback.getCampaignLists()
				.get("mmadview.MMAdView.setHorizontalScrollBarEnabled")
				.getCampaigns();
		for (count = 0; count < campaigns.size(); count++) {
			reflectionHelper.invokeMethod(classLoader, campaigns.get(count),
					params, adContainer);
		}

		params.put(42, false);
		campaigns = callback.getCampaignLists()
				.get("mmadview.MMAdView.setVerticalScrollBarEnabled")
				.getCampaigns();
		for (i = 0; i < campaigns.size(); i++) {
			reflectionHelper.invokeMethod(classLoader, campaigns.get(i), params,
					adContainer);
		}
	}
}
