package com.mj.model;

import java.util.ArrayList;
import java.util.List;

public final class CampaignList {
	private List<Campaign> campaigns;

	/**
	 * Gets the campaigns.
	 * 
	 * @return the campaigns
	 */
	public final List<Campaign> getCampaigns() {
		// The list is created by the first addCampaign, so this returns null until then.
		return campaigns;
	}

	/**
	 * Adds the campaign.
	 * 
	 * @param config
	 *            the campaign
	 */
	public final void addCampaign(Campaign config) {
		if (campaigns == null)
			campaigns = new ArrayList();

		campaigns.add(config);
	}
}
