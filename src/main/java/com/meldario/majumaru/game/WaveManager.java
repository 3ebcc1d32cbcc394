/*
 * Runs waves one at a time from a FIFO queue. When no wave is current, it starts the head once
 * that wave's start time has passed. It updates the current wave's events each tick and drops the
 * wave once its finish time has passed. With no current wave and either an empty queue or a
 * finished level, it tells the level to finish.
 */
package com.meldario.majumaru.game;

import com.meldario.majumaru.General;
import com.meldario.majumaru.component.Event;
import com.meldario.majumaru.debug.Logcat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class WaveManager {

	ArrayList<Event> myEventList;

	Queue<Wave> waves;
	Wave currentWave;
	int waveCount;
	int waveCounter;
	long firstTimeStamp;

	public WaveManager() {
		waves = new LinkedList<Wave>();
		myEventList = new ArrayList<Event>();
	}

	public void onUpdate() {

		// A finished wave is dropped in one tick, so the next wave can start on the following tick
		// at the earliest.
		if (currentWave != null && currentWave.isFinish()) {

			myEventList.clear();
			currentWave = null;

		} else if (currentWave == null) {

			if (!waves.isEmpty() && waves.peek().isStart()) {

				Wave toSetUp = waves.poll();
				setupNewWave(toSetUp);

			} else if (waves.isEmpty() || General.currentLevel.isFinish()) {

				// Tidak ada wave lagi atau level sudah selesai, maka level
				// diselesaikan dari sini.

				General.currentLevel.finish();
			}

		} else {

			currentWave.onUpdate();
		}
	}

	private void setupNewWave(Wave newWave) {

		Logcat.debug("|WaveManager.setupNewWave|");

		currentWave = newWave;
		myEventList.clear();
		myEventList.addAll(newWave.getEvents());
	}

	public void addWave(Wave newWave) {
		// Only the head is checked, so a later wave with an earlier start time waits behind it.
		waves.add(newWave);
	}

	// Clear all
	public void onReset() {
		currentWave = null;
		myEventList.clear();
		waves.clear();
	}
}
