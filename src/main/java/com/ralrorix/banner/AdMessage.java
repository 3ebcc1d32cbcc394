package com.ralrorix.banner;

import java.io.Serializable;

/**
 * One ad of the server's ad list. It is handed to the detail page as an Intent extra, so it is
 * Serializable. URLs are absolute: AdRequest2 resolves the list's relative ones against the server.
 */
public class AdMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	/** 0 opens the app detail page, 1 opens url in the web page. */
	public int type;
	public String title;
	public String summary;
	public String url;
	/** A banner image shows the ad as one picture; without it the ad shows as icon, title and summary. */
	public String bannerUrl;
	public String iconUrl;
	/** Screenshot URLs joined by ";". */
	public String imageUrls;
	public String info;
	/** Extra facts as "name=value" pairs joined by "|". */
	public String params;
	public String size;
	public String downloads;
	public double rating;
	public int showCount;
	public int remainingShows;
	public boolean clicked;
}
