/*
 * Times enemy appearances against a clock that starts on the first onUpdate. Each timed slot is
 * registered with ±200 ms jitter. When a slot is due, the next index from a queue built out of
 * random patterns picks a runnable added through registerRunnable. Special appearances run their
 * own runnables at exact times. Runnables must be registered before a slot fires, since each
 * pattern value is a position in runnables.
 */
package com.meldario.majumaru.game;

import com.meldario.majumaru.General;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class Schedule {

	// Appearance time, dalam segi milidetik
	Queue<Integer> appearanceTime;

	// Persentase
	ArrayList<Integer> threshold;
	// Kumpulan runnable
	ArrayList<Runnable> runnables;

	Queue<Runnable> specialRunnables;
	Queue<Integer> specialAppearanceTime;

	/**
	 * Each pattern is a list of indices into runnables.
	 */
	ArrayList<ArrayList<Integer>> patterns;
	/**
	 * Indices consumed one per timed appearance.
	 */
	Queue<Integer> enemySchedule;

	/**
	 * Running sum of the percents passed to registerRunnable; threshold stores each partial sum,
	 * so 30 and 70 give 30 and 100.
	 */
	int percentCounter;
	long startTimeStamp;

	public Schedule() {
		appearanceTime = new LinkedList<Integer>();
		threshold = new ArrayList<Integer>();
		runnables = new ArrayList<Runnable>();

		specialRunnables = new LinkedList<Runnable>();
		specialAppearanceTime = new LinkedList<Integer>();

		patterns = new ArrayList<ArrayList<Integer>>();
		enemySchedule = new LinkedList<Integer>();
		// Starts with startTimeStamp at -1, so the clock begins on the first onUpdate.
		onReset();
	}

	public void addPattern(int... n) {

		ArrayList<Integer> newArrayList = new ArrayList<Integer>();
		for (int i = 0; i < n.length; i++) {
			newArrayList.add(n[i]);

		}
		patterns.add(newArrayList);
	}

	/**
	 * Appends as many indices as appearanceTime currently holds, taking whole randomly chosen
	 * patterns and cutting the last one short: patterns {0,1,2} with 4 slots give 0,1,2 and then
	 * the first index of the next choice. At least one pattern must exist, or nextInt(0) throws
	 * IllegalArgumentException.
	 */
	private void setupPattern() {

		int numOfPattern = patterns.size();
		int numOfEnemies = appearanceTime.size();

		int counter = 0;

		Random rand = new Random(General.currentTimeMillis);

		while (counter < numOfEnemies) {

			int choosenPattern = rand.nextInt(numOfPattern);

			for (Integer enemyNumber : patterns.get(choosenPattern)) {

				enemySchedule.add(enemyNumber);

				counter++;

				if (counter == numOfEnemies) {
					break;
				}
			}

		}

	}

	public void onUpdate() {

		long currentTimeStamp = General.currentTimeMillis;

		if (startTimeStamp == -1) {
			startTimeStamp = currentTimeStamp;
		}

		// Several slots can fire in one update when all of them are due.
		while (!appearanceTime.isEmpty() && appearanceTime.peek() <= currentTimeStamp - startTimeStamp) {
			appearanceTime.poll();
			doAppearWithPattern();
		}

		while (!specialAppearanceTime.isEmpty() && specialAppearanceTime.peek() <= currentTimeStamp - startTimeStamp) {
			specialAppearanceTime.poll();
			specialRunnables.poll().run();
		}
	}

	private void doAppearWithPercent() {
		if (percentCounter > 0) {
			int rand = General.currentLevel.randomNumber.nextInt(percentCounter);

			for (int i = 0; i < threshold.size(); i++) {
				if (rand <= threshold.get(i)) {
					runnables.get(i).run();
					break;
				}
			}
		}
	}

	private void doAppearWithPattern() {

		runnables.get(enemySchedule.poll()).run();
	}

	public void registerRunnable(int percent, Runnable run) {
		percentCounter += percent;
		threshold.add(percentCounter);
		runnables.add(run);
	}

	public void registerAppearTime(int... time) {

		for (int i = 0; i < time.length; i++) {
			// nextInt(400) - 200 shifts each time by -200 to 199 ms, so 5000 becomes 4800 to 5199.
			appearanceTime.add((time[i] + General.currentLevel.randomNumber.nextInt(400)) - 200);
		}

		setupPattern();
	}

	// Muncul sekian setelah yang sebelumnya, akan menimbun, metode ini harus
	// dipanggil setelah onStart dipanggil.
	public void registerAppearRelativeTime(int... time) {

		long currentTime = General.currentTimeMillis;

		for (int i = 0; i < time.length; i++) {
			// The time is taken as an offset on the schedule clock now, so the new slots fall
			// after the current moment.
			appearanceTime.add((int) (currentTime - startTimeStamp) + time[i]
					+ (General.currentLevel.randomNumber.nextInt(400)) - 200);
		}

		setupPattern();
	}

	public void registerSpecialAppear(int appearTime, Runnable bossRunnable) {
		specialAppearanceTime.add(appearTime);
		specialRunnables.add(bossRunnable);
	}

	public void onReset() {
		// patterns and enemySchedule are kept across resets.
		startTimeStamp = -1;
		percentCounter = 0;
		specialRunnables.clear();
		specialAppearanceTime.clear();
		appearanceTime.clear();
		threshold.clear();
		runnables.clear();
	}

	public boolean inFreeTime() {
		// Only timed slots count; pending special appearances do not.
		return appearanceTime.isEmpty();
	}

	public long getCurrentTime() {
		return General.currentTimeMillis - startTimeStamp;
	}

	public boolean appearanceTimeIsEmpty() {
		return appearanceTime.isEmpty();
	}
}
