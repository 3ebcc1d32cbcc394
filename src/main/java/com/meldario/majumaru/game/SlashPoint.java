/*
 * Pairs a touch point with the millisecond time it was recorded; GameField uses that time to age
 * trail entries.
 */
package com.meldario.majumaru.game;

import android.graphics.Point;

public class SlashPoint {
	
	public Point point;
	long timeStamp;

	public SlashPoint(Point point, long timeStamp) {
		this.point = point;
		this.timeStamp = timeStamp;
	}

	public SlashPoint(int x, int y, long timestamp) {
		point = new Point(x, y);
		timeStamp = timestamp;

	}

	@Override
	public String toString() {

		// Shows hundredths of a second within a 100-second window: a timeStamp of 1234567 prints
		// as 3456.
		return ("At " + timeStamp % 100000 / 10 + " : " + point.x + " " + point.y);
	}
}
