/*
 * Serializable store of saved scores plus the last rank and the last score; getHighScores falls
 * back to an empty instance when nothing can be read.
 */
package com.meldario.majumaru.util;

import com.meldario.majumaru.General;

import java.io.Serializable;
import java.util.ArrayList;

public class HighScore implements Serializable
{
	/**
	 * Must stay unchanged, or files that are already saved will no longer deserialize.
	 */
	private static final long serialVersionUID = -6682220497508778805L;

	public ArrayList<Integer> highscores;
	public String lastRank;
	public int lastScore;
	
	public HighScore()
	{
		this.highscores = new ArrayList<Integer>();
	}

	public Integer getScores() {
		Integer s = General.score;
		if(s == null) {
			return 0;
		} else {
			return s.intValue();
		}
	}

	public static HighScore getHighScores() {
		HighScore hs = FileUtil.readHighscore();
		if (hs == null) {
			return new HighScore();
		} else {
			return hs;
		}
	}
}
