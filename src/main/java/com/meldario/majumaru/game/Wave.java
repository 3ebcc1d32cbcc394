/*
 * Holds a group of events active between two absolute times, computed at construction as offsets
 * from General.currentTimeMillis. WaveManager polls isStart and isFinish and calls onUpdate on the
 * events while this wave is current.
 */
package com.meldario.majumaru.game;

import com.meldario.majumaru.General;
import com.meldario.majumaru.component.Event;
import com.meldario.majumaru.debug.Logcat;

import java.util.ArrayList;

public class Wave {

	ArrayList<Event> myEvents;
	// Tidak ada waktu relatif, karena time stamp melalui selish antara waktu
	// muncul dengan saat wave dibuat.
	long startTimeStamp;
	long finishTimeStamp;

	public Wave(long startTimeStamp, long finishTimeStamp, Event... events) {
		myEvents = new ArrayList<Event>();
		for (int i = 0; i < events.length; i++) {
			myEvents.add(events[i]);
		}

		// Offsets are relative to creation: a wave created at 10000 with start 2000 begins at
		// 12000.
		this.startTimeStamp = General.currentTimeMillis + startTimeStamp;
		Logcat.debug("Start time stamp : " + this.startTimeStamp);

		// Long.MAX_VALUE means the wave never finishes; it is checked separately because adding to
		// it would overflow to a negative value and end the wave at once.
		if (finishTimeStamp == Long.MAX_VALUE)
			this.finishTimeStamp = Long.MAX_VALUE;
		else
			this.finishTimeStamp = General.currentTimeMillis + finishTimeStamp;
	}

	public void onUpdate() {

		for (Event e : myEvents) {
			e.onUpdate();
		}
	}

	public boolean isStart() {

		if (General.currentTimeMillis >= startTimeStamp) {
			// Logs on every call once the start time has passed.
			Logcat.debug("|Wave.isStart|");
			Logcat.debug("|Wave.isStart| at : " + General.currentTimeMillis);
		}
		return General.currentTimeMillis >= startTimeStamp;
	}

	public boolean isFinish() {

		if (General.currentTimeMillis >= finishTimeStamp) {
			Logcat.debug("|Wave.isFinish|");
		}
		return General.currentTimeMillis >= finishTimeStamp;
	}

	public ArrayList<Event> getEvents() {
		return myEvents;
	}
}
