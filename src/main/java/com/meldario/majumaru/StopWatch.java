package com.meldario.majumaru;

/**
 * Millisecond stopwatch for the duel timers. A stopped watch keeps its reading; reset zeroes it
 * and leaves a running watch running from now.
 */
public class StopWatch {
	private long startTime, elapsed;
	private boolean running;

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		if (running) {
			elapsed = System.currentTimeMillis() - startTime;
			running = false;
		}
	}

	public void reset() {
		elapsed = 0;
		startTime = System.currentTimeMillis();
	}

	public long getElapsedTimeMilli() {
		return running ? System.currentTimeMillis() - startTime : elapsed;
	}
}
