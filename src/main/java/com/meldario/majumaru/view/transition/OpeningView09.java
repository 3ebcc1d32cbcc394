/*
 * Plays a short scripted story scene over the level 09 background. initialize loads the images,
 * builds the princess sprite and a partisi overlay, and chains three StoryDialog entries into a
 * StoryDialogPlayer. The dialog actions reposition and rescale the princess and set speaker poses,
 * and onDraw repaints every frame from those fields. The player's closing Runnable calls
 * finishingTouch, which requests the next view once and freezes onUpdate until onReset.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView09 extends StoryView {
	
	MaruBitmap background;
	MaruAnimatedSprite himeSprite;
	MaruBitmap penghalangKanan;
	
	Thread finishingThread;
	
	/**
	 * Not reassigned in this class, so the princess is drawn with this default Paint.
	 */
	Paint himePaint = new Paint();
	
	boolean isFinishStartView = false;
	boolean firstDraw;

	@Override
	public void initialize() {
		
		// Drops the old level and the butterfly sprite from the previous scene, loads the common
		// set and the princess, runs super.initialize, then loads the level 09 images.
		ImageGallery.clearOldLevel();
		ImageGallery.unloadImage("image/story/butterfly.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/hime.png");
		
		super.initialize();
		
		ImageGallery.initialize("image/level/09");
		
		
		himeSprite = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/hime.png"),
				1, 2);
		
		himeSprite.setPosition(320, 2);
		himeSprite.setVisible(false);
		
		
		background = new MaruBitmap(ImageGallery.getBitmap("level/09/bg.png"));
		
		penghalangKanan = new MaruBitmap(ImageGallery.getBitmap("level/09/partisi.png"));
		// Placed at 215,63 and drawn right after the background, under the princess and the
		// dialog.
		penghalangKanan.setPosition(215f, 63f);
		
		
		
		StoryDialog dialog1 = new StoryDialog(
			"Majumaru", 
			"Don’t worry princess. We’ll save you…", 
			new Runnable() {
				@Override
				public void run() {
					// majumaruSprite is inherited from StoryView; this action shows it on frame 3
					// and brings the princess in at 340,50 on frame 1 at 0.8 scale.
					majumaruSprite.setVisible(true);
					majumaruSprite.setFrame(3);
					
					himeSprite.setVisible(true);
					himeSprite.setFrame(1);
					himeSprite.setScale(0.8f);
					himeSprite.setPosition(340, 50);
				}
			});
		
		StoryDialog dialog2 = new StoryDialog(
			"Princess", 
			"Majumaru… Don’t come any closer.", 
			new Runnable() {
				@Override
				public void run() {
					beginDialog();
					showMajumaruListen(5);
					
					// Undoes the dialog1 scale, frame and position, returning to the 320,2 spot
					// set in initialize.
					himeSprite.setScale(1f);
					himeSprite.setFrame(0);
					himeSprite.setPosition(320, 2);
				}
			});
		
		StoryDialog dialog3 = new StoryDialog(
			"Princess", 
			"It’s a trap!!", 
			new Runnable() {
				@Override
				public void run() {
					beginDialog();
					showMajumaruListen(3);
				}
			});
		

		
		
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {	
				finishingTouch();
			}
		},dialog1,dialog2,dialog3);
		
		
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		penghalangKanan.onDraw();
		
		if (firstDraw) {
			firstDraw = false;
		}
		
		himeSprite.onDraw(himePaint);
		
		dialogPlayer.onDraw();
		
		super.onDraw();
	}
	/**
	 * Guarded by the flag under the lock, so showNextView runs at most once between resets.
	 */
	private synchronized void finishingTouch() {
		if (!isFinishStartView) {
			MaruManager.showNextView();
			isFinishStartView = true;
			
			Logcat.debug("isFinishStartView = true");
		}
	}

	@Override
	public void onUpdate() {
		if (!isFinishStartView) {
			dialogPlayer.onUpdate();
		}
	}
	
	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;
		
	}

	@Override
	public void onDown(MotionEvent event) {
		// Maps screen pixels to scene coordinates; with widthRatio 2.0, a touch at x 500 becomes
		// 250.
		int xTouch = (int) (event.getX()/General.widthRatio);
		int yTouch = (int) (event.getY()/General.heightRatio);
		
		if (dialogPlayer.onDown(xTouch, yTouch)) {
			
		}
		
	}

}
