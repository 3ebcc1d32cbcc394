/*
 * Runs on each timer tick to write start or stop records and to trigger uploads of AdTracker's
 * buffered records.
 */
package com.mt.airad;

import java.util.TimerTask;

final class ReportTimerTask extends TimerTask {

	private AdTracker tracker;

	ReportTimerTask(AdTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		if (tracker.started) {
			// Only the second tick uploads; later ticks only record a stop.
			if (tracker.initialUploadPending) {
				tracker.initialUploadPending = false;
				tracker.recordStop();
				tracker.uploadBuffer();
			} else {
				tracker.recordStop();
			}
		} else {
			tracker.started = true;
			tracker.recordStart();
		}

		// upload early once the buffer grows large
		if (tracker.buffer.getCacheSize() >= 20000) {
			tracker.uploadBuffer();
		}
	}
}
