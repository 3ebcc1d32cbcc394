/*
 * Drives the HP bar: an empty frame, a green bar for current HP and a red bar that trails it. Each
 * HP point is 1.79 px of a 179 px bar, and the bars are cropped from the left by shifting both
 * their screen and source left edges. On damage the red bar slides to the green one over one
 * second, and only then does the red counter, which decides death, catch up.
 */
package com.meldario.majumaru.player;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.meldario.majumaru.General;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.IdleModifier;

public class Life {

	public int hpCount, hpGreenCounter, hpRedCounter;
	Paint myPaint;
	MaruBitmap hpKosong;
	MovingObject hpMerah;
	MaruBitmap hpHijau;
	/**
	 * Set only by the image-loading constructor; while false, updates, drawing and damage do
	 * nothing, since the bar images do not exist.
	 */
	boolean udahAdaIsinya;

	public Life() {
			hpCount = 100;
			hpGreenCounter = hpCount;
			hpRedCounter = hpCount;
	}

	public Life(int hpGreenStart) {
		myPaint = new Paint();
		myPaint.setStyle(Style.FILL);
		myPaint.setColor(Color.WHITE);
		myPaint.setAntiAlias(true);
		myPaint.setTextSize(20);
		hpKosong = new MaruBitmap(ImageGallery.getBitmap("image/common/Ingame/hp.png"));
		hpMerah = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/Ingame/red_blood.png"), 1, 1));
		hpHijau = new MaruBitmap(ImageGallery.getBitmap("image/common/Ingame/green_blood.png"));
		onReset();
		hpGreenCounter = hpGreenStart;
		onRefresh();
		udahAdaIsinya = true;
	}

	public void onUpdate() {
		if(!udahAdaIsinya) return;
		hpMerah.onUpdate();
	}
	public void decreaseLife(int w) {
		if(!udahAdaIsinya) return;
		hpGreenCounter -= w;
		if (hpGreenCounter <= 0) {
			hpGreenCounter = 0;
		}
		// For 40 HP the crop is 179 - 71.6 = 107.4, truncated to 107, so the green bar starts 107
		// px right of its full position.
		hpHijau.setLeft((int) (hpKosong.getX() + 11 + 179 - hpGreenCounter * 1.79f));
		hpHijau.setSourceLeft((int) (179 - hpGreenCounter * 1.79f));
		// Start and target positions are captured before the animation begins, so each frame
		// interpolates between fixed endpoints.
		final int merahX = hpMerah.getX();
		final int greenX = hpHijau.getX();
		final int merahSourceX = hpMerah.getSourceLeft();
		final int greenSourceX = hpHijau.getSourceLeft();
		
		hpMerah.clearModifiers();
		// slide the red bar towards the green bar over one second
		hpMerah.addModifier(new IdleModifier(1000){
			@Override
			public void onPercent(float currentPercent) {
				hpMerah.setLeft((int)(merahX + (greenX - merahX) * currentPercent));
				hpMerah.setSourceLeft(merahSourceX + (greenSourceX - merahSourceX) * currentPercent);
			}
			@Override
			public void onFinish() {
				// Only here does the red counter follow the green one, so isDead turns true one
				// second after the fatal hit.
				hpRedCounter = hpGreenCounter;
				if(hpRedCounter <= 0) General.player.testDead();
			}
		});
	}

	public void onDraw() {
		if(!udahAdaIsinya) return;
		hpKosong.onDraw();
		hpMerah.onDraw();
		hpHijau.onDraw();
	}
	
	public void onRefresh() {
		hpHijau.setSourceLeft((int) (179 - hpGreenCounter * 1.79f));
		hpMerah.setSourceLeft((int) (179 - hpGreenCounter * 1.79f));
		hpHijau.setLeft((int) (hpKosong.getX() + 11 + 179 - hpGreenCounter * 1.79f));
		hpMerah.setLeft((int) (hpKosong.getX() + 11 + 179 - hpGreenCounter * 1.79f));
		hpMerah.clearModifiers();
		hpRedCounter = hpGreenCounter;
	}

	public void onReset() {
		hpKosong.setPosition(280 - 10, 280);
		hpMerah.setPosition(hpKosong.getX() + 11, hpKosong.getY() + 18);
		hpHijau.setPosition(hpKosong.getX() + 11, hpKosong.getY() + 18);
		hpCount = 100;
		hpGreenCounter = hpCount;
		hpRedCounter = hpCount;
	}

	public boolean isDead() {
		return (hpRedCounter <= 0);
	}

	public int getLife() {
		return hpGreenCounter;
	}

	public void increaseLife(int mount) {
		hpGreenCounter += mount;
		if (hpGreenCounter > hpCount) hpGreenCounter = hpCount;
		onRefresh();
	}
	
	public void setLife(int l) {
		hpGreenCounter = l;
	}
}
