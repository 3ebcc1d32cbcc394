/*
 * Holds one ad network configuration entry and orders entries by ascending priority through
 * compareTo.
 */
package com.mj.obj;

public class Ration implements Comparable {
	public String appId;
	public String adUnitId;
	public String appSecret;
	public String adKey;
	public String title;
	public String label = "";
	public int width = 0;
	public int type;
	public String url;
	public String imageUrl;
	public double ecpm = 0;
	public String network = "";
	public String description = "";
	public int priority = 0;
	public boolean enabled = false;
	public int weight = 0;
	
	/**
	 * Compares instead of subtracting, so extreme priorities cannot overflow; priorities 2 and 5
	 * give -1. A non-Ration argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object obj) {
		int onePriority = this.priority;
		int anotherPriority = ((Ration)obj).priority;
		return onePriority < anotherPriority ? -1 : (onePriority == anotherPriority ? 0 : 1);
	}
}
