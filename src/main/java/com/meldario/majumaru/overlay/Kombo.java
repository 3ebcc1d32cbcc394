/*
 * Tracks a hit combo and shows it as a "hit combo" sprite with a two-digit counter. Each expose
 * call adds a hit, capped at 99, and restarts a 3000 ms display window; onUpdate shrinks the
 * sprites and fades the shared paint across that window.
 */
package com.meldario.majumaru.overlay;

import android.graphics.Paint;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;

public class Kombo {

	
	public static int ANGKA_SATUAN = 0;
	public static int ANGKA_PULUHAN = 0;
	int counter = 0;
	MovingObject hitCombo;
	MovingObject angkaSatuan;
	MovingObject angkaPuluhan;
	int alpha;
	
	boolean isShowing;
	long startUpdateTime = -1;
	Paint paint;
	
	public void initialize() {
		hitCombo = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/Ingame/hit-combo.png"),
				1, 1));
		hitCombo.setPosition(100, 10);
		angkaSatuan = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/Ingame/nomer.png"),
				2, 5));
		angkaPuluhan = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/Ingame/nomer.png"), 
				2, 5));
		paint = new Paint();
		paint.setAntiAlias(false);
	}
	
	public void onUpdate() {
		if (!isShowing) return;
		
		if (startUpdateTime == -1) {
			startUpdateTime = General.currentTimeMillis;
		}
		
		// Elapsed time since the first update after the latest expose; at 3000 ms the combo hides,
		// so the next expose restarts the count from zero.
		long selisih = General.currentTimeMillis - startUpdateTime;
		
		if(selisih >= 3000) {
			isShowing = false;
			return;
		}
		
		hitCombo.onUpdate();
		angkaSatuan.onUpdate();
		angkaPuluhan.onUpdate();
		
		if (selisih <= 2000) {
			// Extra scale shrinks linearly from 0.2 at the start to 0 at 2000 ms; at 1000 ms it is
			// 0.1, giving a scale of 1.1.
			float l = (2000 - selisih)/10000f;
			
			hitCombo.setScale(1 + l);
			hitCombo.setPosition(100, 10);
			
			angkaSatuan.setScale(1 + l);
			angkaPuluhan.setScale(1 + l);
		} else {
			int x = 400/2 - (int)hitCombo.mas.getWidth()/2;
			hitCombo.setScale(1);
			hitCombo.setPosition(100, 10);
			angkaSatuan.setScale(1);
			angkaPuluhan.setScale(1);
		}
		
		// Alpha falls from 255 toward 0 across the 3000 ms window, for example 170 at 1000 ms.
		paint.setAlpha(255 - (int)(255f * selisih / 3000f));
	}
	
	public void onDraw() {
		// A single hit is counted but never drawn; the display needs at least two.
		if (!isShowing || counter <= 1) return;
		
		hitCombo.onDraw(paint);
		angkaSatuan.onDraw(paint);
		angkaPuluhan.onDraw(paint);
	}
	
	public void cancelCombo() {
		isShowing = false;
	}
	
	public int expose() {
		
		if(!isShowing) {
			counter = 0;
			angkaSatuan.setVisible(false);
			angkaPuluhan.setVisible(false);
			angkaSatuan.setPosition(70, 10);
			angkaPuluhan.setPosition(50, 10);
		}
		
		if (counter < 99)
		counter++;
		
		if (counter > 1) {
			angkaSatuan.setVisible(true);
			// For a count of 23 the units sprite gets frame (23-1)%10 = 2 and the tens sprite
			// frame 23/10-1 = 1.
			angkaSatuan.setFrame((counter - 1)% 10);
			if (counter > 9) {
				angkaPuluhan.setVisible(true);
				angkaPuluhan.setFrame((counter/10) - 1);
				Logcat.debug("Frame satuan, puluhan : " + ((counter-1)% 10) + ", " + ((counter/10) - 1));
			}
		}
		
		isShowing = true;
		startUpdateTime = -1;
		hitCombo.setPosition(100, 10);
		return counter;
	}

}
