/*
 * Keeps a static Context and one lazily created instance that drives a repeating refresh timer.
 * startTimer runs RefreshTask2 with a LocationHelper at once and then every 600000 ms, and the
 * running flag blocks a second schedule. release cancels the timer and clears both the instance
 * and the context.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;

final class AdSettings {
	private static  Context context = null;
	private static AdSettings instance;

	private boolean running = false;
	private Timer timer;

	private AdSettings() {
	}

	protected static AdSettings getInstance() {
		if (instance == null) {
			instance = new AdSettings();
		}
		return instance;
	}

	private static boolean hasContext() {
		return context != null;
	}

	private void stopTimer() {
		if (running) {
			timer.cancel();
			timer = null;
			running = false;
		}
	}

	protected static void setContext(Context _context) {
		context = _context;
	}

	protected static void release() {
		if (instance != null) {
			instance.stopTimer();
			instance = null;
		}
		context = null;
	}

	protected final void startTimer() {
		if (!running) {
			running = true;
			// The Context is cast to Activity, so setContext must get an Activity or null before
			// this runs, or a ClassCastException is thrown.
			LocationHelper helper = new LocationHelper((Activity) context);
			int delay = 0; // delay for 0 sec.
			int period = 600000; // repeat every 10 minutes
			timer = new Timer();
			timer.schedule(new RefreshTask2(this, helper), delay, period);
		}
	}
}
