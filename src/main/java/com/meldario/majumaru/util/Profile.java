/*
 * Serializable save state holding level, score, boomCount and healthPoint with starting defaults;
 * getProfile returns null, not a new profile, when no saved file can be read.
 */
package com.meldario.majumaru.util;

import java.io.Serializable;

public class Profile implements Serializable
{
	/**
	 * Changing it stops profiles that are already saved from deserializing.
	 */
	private static final long serialVersionUID = 7901918007516405631L;
	public boolean tidakKenaPukulSamaSekali;
	public boolean diLevel9TidakPakaiBoom;
	public boolean isTamat;
	public int level;
	public int score;
	public int boomCount;
	public int healthPoint;
	
	public Profile() {
		this.tidakKenaPukulSamaSekali = true;
		this.diLevel9TidakPakaiBoom = true;
		
		this.isTamat = false;
		this.level = -1;
		this.score = 0;
		this.boomCount = 0;
		this.healthPoint = 100;
	}

	public static Profile getProfile() {
		Profile p = FileUtil.readProfile();
		if (p == null) {
			return null;
		} else {
			return p;
		}
	}
}
