/*
 * Saves and loads the HighScore, Profile and Bonus objects with Java serialization, each in its
 * own file in the app's private storage, opened through General.maruActivity. Every read and write
 * catches any exception and only logs it. So a read returns null when its file is missing or
 * cannot be deserialized, and a failed write gives the caller no signal. Each finally block closes
 * the file stream through closeQuietly, which also covers paths where the object stream was never
 * created.
 */
package com.meldario.majumaru.util;

import android.content.Context;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {
	/**
	 * These are the file names in private storage; renaming one leaves the data already saved
	 * under the old name unreachable.
	 */
	public static final String HIGHSCORE_FILENAME = "highscore.dep";
	public static final String PROFILE_FILENAME = "profile.dep";
	public static final String BONUS_FILENAME = "bonus.dep";
	
	public static void writeHighScore(HighScore newHighScore)
	{
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE truncates an existing file, so each write replaces the stored object
			// rather than appending to it.
			fos = General.maruActivity.openFileOutput (HIGHSCORE_FILENAME, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream (fos);
			
			os.writeObject(newHighScore);
			os.close();
		} catch (Exception e) {
			Logcat.error ("|FileUtil.writeHighScore| Error while writing highscore");
		} finally {
			closeQuietly (fos);
		}
	}
	
	public static HighScore readHighscore()
	{
		FileInputStream fis = null;
		try {
			fis = General.maruActivity.openFileInput (HIGHSCORE_FILENAME);
			ObjectInputStream is = new ObjectInputStream(fis);
			// The cast throws if the file holds another type, and the catch turns that into a null
			// result, the same as for a missing file.
			HighScore highscore = (HighScore) is.readObject ();
			
			is.close();
			
			return highscore;
		} catch (Exception e) {
			Logcat.error ("|FileUtil.readHighScore| There is no highscore file");
			return null;
		} finally {
			closeQuietly (fis);
		}
	}
	
	public static void writeProfile(Profile newProfile)
	{
		FileOutputStream fos = null;
		try {
			fos = General.maruActivity.openFileOutput (PROFILE_FILENAME, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream (fos);
			
			os.writeObject(newProfile);
			os.close();
		} catch (Exception e) {
			Logcat.error ("|FileUtil.writeProfile| Error while profile profile");
		} finally {
			closeQuietly (fos);
		}
	}

	public static Profile readProfile()
	{
		FileInputStream fis = null;
		try {
			fis = General.maruActivity.openFileInput (PROFILE_FILENAME);
			ObjectInputStream is = new ObjectInputStream(fis);
			Profile profile = (Profile) is.readObject ();
			
			is.close();
			return profile;
		} catch (Exception e) {
			Logcat.error ("|FileUtil.readProfile| There is no profile file");
			return null;
		} finally {
			closeQuietly (fis);
		}
	}
	
	public static void writeBonusStat(Bonus newBonus)
	{
		FileOutputStream fos = null;
		try {
			fos = General.maruActivity.openFileOutput (BONUS_FILENAME, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream (fos);
			
			os.writeObject(newBonus);
			os.close();
		} catch (Exception e) {
			Logcat.error ("|FileUtil.writeBonus| Error while writing data");
		} finally {
			closeQuietly (fos);
		}
	}

	public static Bonus readBonusStat()
	{
		FileInputStream fis = null;
		try {
			fis = General.maruActivity.openFileInput (BONUS_FILENAME);
			ObjectInputStream is = new ObjectInputStream(fis);
			Bonus bonus = (Bonus) is.readObject ();
			
			is.close();
			return bonus;
		} catch (Exception e) {
			Logcat.error ("|FileUtil.readBonus| There is no bonus data");
			return null;
		} finally {
			closeQuietly (fis);
		}
	}

	/**
	 * Ignores null so that finally blocks can call it even when opening the file failed, and it
	 * logs a close failure instead of throwing it.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null) return;
		try {
			c.close();
		} catch (Exception e) {
			Logcat.error ("|FileUtil.closeQuietly| Error while closing stream");
		}
	}
}
