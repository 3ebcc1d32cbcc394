package com.mj.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A network's reflection plan: the campaign lists keyed like "admob.AdView" and the listener
 * method names keyed like "admob.onReceiveAd".
 */
public class Configuration2 {
	private Map<String, CampaignList> campaignLists = new HashMap<String, CampaignList>();
	private Map<String, String> methodNames = new HashMap<String, String>();

	public final Map<String, CampaignList> getCampaignLists() {
		return campaignLists;
	}

	public final Map<String, String> getMethodNames() {
		return methodNames;
	}
}
