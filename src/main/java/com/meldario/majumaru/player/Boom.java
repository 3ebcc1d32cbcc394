/*
 * Holds the player's bomb count and a scroll button image; a touch inside the button spends one
 * bomb, plays a sound and starts a 3000 ms cooldown that onUpdate drains by elapsed game-clock
 * time.
 */
package com.meldario.majumaru.player;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.meldario.majumaru.General;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.image.MaruBitmap;

public class Boom {
	public Boom() {
		onReset();
	}
	public Boom(int bomCount) {
		myPaint = new Paint();
		myPaint.setStyle(Style.FILL);
		myPaint.setColor(Color.WHITE);
		myPaint.setAntiAlias(true);
		myPaint.setTextSize(20);
		bum = new MaruBitmap(ImageGallery.getBitmap("image/common/Ingame/Scroll.png"));
		bum.setPosition(12f, 267f);
		bum.setScale(1f);
		// onReset sets the count to 1, so the passed-in count is assigned after it.
		onReset();
		boomCounter = bomCount;
	}
	
	public int boomCounter, delayCount, delayCounter;
	
	public long lastTimeStamp;
	Paint myPaint;
	MaruBitmap bum;
	
	public void onUpdate() {
		long currentTime = General.currentTimeMillis;
		
		// A timestamp of -1 marks the first update after a reset, so that frame drains nothing.
		if (lastTimeStamp == -1) {
			lastTimeStamp = currentTime;
		}
		
		delayCounter -= currentTime - lastTimeStamp;
		lastTimeStamp = currentTime;
		
		if (delayCounter <= 0) delayCounter = 0;
	}
	
	/**
	 * Succeeds only when the button image exists, the cooldown has reached zero, the touch falls
	 * inside the image and a bomb remains; otherwise nothing changes.
	 */
	public boolean doBoom(int tX, int tY) {
		if(bum == null) return false;
		if(stillDelay() == true) return false;
		if (bum.isInside(tX,tY)) {
			if(boomCounter > 0) {
				SoundGallery.playSound(SoundGallery.boomBoom);
				delayCounter = delayCount;
				boomCounter--;
				return true;
			}
		}
		return false;
	}
	
	public boolean stillDelay() {
		return delayCounter != 0;
	}

	public void onDraw() {
		if(bum != null) bum.onDraw();
		General.canvas.drawText(boomCounter+"", 30, 318, myPaint);
	}

	public void onReset() {
		delayCount = 3000;
		delayCounter = 0;
		boomCounter = 1;
		lastTimeStamp = -1;
	}
	
	public void setScale(float scale) {
		bum.setScale(scale);
	}
	
	
}
