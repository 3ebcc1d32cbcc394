/*
 * Serializable record of maxlevel, which is -1 until set; getBonusProfile returns the stored
 * record, or null when none can be read.
 */
package com.meldario.majumaru.util;

import java.io.Serializable;

public class Bonus implements Serializable {
	private static final long serialVersionUID = 7901918007511031987L;
	
	public int maxlevel;
	
	public Bonus() {
		this.maxlevel = -1;
	}

	public static Bonus getBonusProfile() {
		Bonus b = FileUtil.readBonusStat();
		if (b == null) {
			return null;
		} else {
			return b;
		}
	}
}
