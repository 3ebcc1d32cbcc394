/*
 * Pairs a name with a ratio, the ratio defaulting to zero.
 */
package com.mj.obj;

public final class RatioEntry {
	public String name;
	public double ratio = 0;
}
