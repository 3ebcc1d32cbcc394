package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences, created by the first activity that asks and shared until clearInstance.
 * Missing values read as "" or 0.
 */
final class PrefsStore {
	private static PrefsStore instance = null;

	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences(Constants.preferenceName, Context.MODE_PRIVATE);
	}

	/**
	 * Null until an activity has created the store.
	 */
	static PrefsStore getInstance() {
		return instance;
	}

	static PrefsStore getInstance(Activity activity) {
		if (instance == null) {
			instance = new PrefsStore(activity);
		}
		return instance;
	}

	static void clearInstance() {
		instance = null;
	}

	String getString(String key) {
		return prefs.getString(key, "");
	}

	float getFloat(String key) {
		return prefs.getFloat(key, 0);
	}

	int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * Integers, longs and floats keep their type; anything else is stored as its text.
	 */
	void putValue(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}
}
