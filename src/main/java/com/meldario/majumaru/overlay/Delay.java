/*
 * Counts a delay down in milliseconds of the shared game clock and draws its remaining value as
 * white text; setDelay loads the countdown and each onUpdate drains it, never below zero.
 */
package com.meldario.majumaru.overlay;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.meldario.majumaru.General;

public class Delay {
	
	
	public long lastTimeStamp;
	public int delayCounter, delayCount;
	Paint myPaint = new Paint();
	
	public Delay() {
		myPaint.setStyle(Style.FILL);
		myPaint.setColor(Color.WHITE);
		myPaint.setAntiAlias(true);
		myPaint.setTextSize(20);
		onReset();
	}
	
	public void onUpdate() {
		long currentTime = General.currentTimeMillis;
		
		// A timestamp of -1 marks the first update after a reset, so that frame subtracts nothing
		// instead of the whole clock value.
		if (lastTimeStamp == -1) {
			lastTimeStamp = currentTime;
		}
		
		delayCounter -= currentTime - lastTimeStamp;
		lastTimeStamp = currentTime;
		
		if (delayCounter <= 0) delayCounter = 0;
	}
	
	public boolean stillDelay() {
		return false;
	}
	
	public void setDelay() {
		delayCounter = delayCount;
	}

	public void onDraw() {
		General.canvas.drawText("Delay : " + delayCounter + " s", 50, 250, myPaint);
	}

	public void onReset() {
		delayCount = 500;
		delayCounter = 0;
		lastTimeStamp = -1;
	}

	
	
}
