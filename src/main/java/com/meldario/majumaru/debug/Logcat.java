/*
 * Thin static wrappers that send info, error and debug messages to the Android log under one fixed
 * tag.
 */
package com.meldario.majumaru.debug;

import android.util.Log;

public class Logcat
{
	public static void info(String content)
	{
		Log.i("Majumaru", content);
	}
	
	public static void error(String content)
	{
		Log.e("Majumaru", content);
	}
	
	public static void debug(String content)
	{
		Log.d("Majumaru", content);
	}
	
}
