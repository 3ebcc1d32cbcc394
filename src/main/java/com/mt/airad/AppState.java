/*
 * Static holders for an Android Context and a raw HashMap, readable and replaceable by any class
 * in the package.
 */
package com.mt.airad;

import android.content.Context;

import java.util.HashMap;

final class AppState {

	protected static Context context;
	protected static HashMap cache = new HashMap();

}
