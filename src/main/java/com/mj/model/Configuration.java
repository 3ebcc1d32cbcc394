/*
 * Holds two raw, untyped maps, defaults and overrides, set and read through plain accessors;
 * nothing here merges or looks them up.
 */
package com.mj.model;

import java.util.Map;

public final class Configuration {
	private Map defaults;
	private Map overrides;

	public final Map getDefaults() {
		return defaults;
	}

	public final void setDefaults(Map defaults) {
		this.defaults = defaults;
	}

	public final Map getOverrides() {
		return overrides;
	}

	public final void setOverrides(Map overrides) {
		this.overrides = overrides;
	}

	@Override
	public final String toString() {
		// Prints both maps on one line separated by a tab; a map never set prints as null.
		return String.format("MJConfiguration [%s\t%s]", defaults, overrides);
	}
}
