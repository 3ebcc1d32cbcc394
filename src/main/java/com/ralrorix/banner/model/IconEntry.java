package com.ralrorix.banner.model;

/**
 * One picture of the detail page: the URL it comes from, the file it is kept in and its tag, -1 for
 * the icon and the image's index otherwise.
 */
public class IconEntry {
	public final String url;
	public final String path;
	/** The load state given by the caller, 0 for not loaded. */
	public final int state;
	public Integer tag;

	public IconEntry(String url, String path, int state) {
		this.url = url;
		this.path = path;
		this.state = state;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}
}
