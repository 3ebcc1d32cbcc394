/*
 * Plays a scripted story scene in the level 08 hall. initialize loads the images, builds a
 * butterfly sprite, two door objects, a hall image and three palang layers, and chains four
 * StoryDialog entries into a StoryDialogPlayer. The dialog actions switch the butterfly's frame,
 * scale, position and Paint, and onDraw repaints every frame from those fields. onUpdate and
 * onDown pass time and scaled touches to the player. The player's closing Runnable calls
 * finishingTouch, which requests the next view once and freezes updates until onReset.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.level.Level8;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView08 extends StoryView {
	
	MaruBitmap hall;
	MaruAnimatedSprite butterfly;
	MaruBitmap palangDepan;
	MaruBitmap palangTengah;
	MaruBitmap palangJauh;
	
	/**
	 * Door sprites wrapped in MovingObject; they are set unclickable and placed at
	 * Level8.PINTU_KIRI_TUTUP and Level8.PINTU_KANAN_TUTUP.
	 */
	MovingObject leftDoorObject;
	MovingObject rightDoorObject;
	
	Thread finishingThread;
	
	boolean isFinishStartView = false;
	boolean firstDraw;
	
	/**
	 * Swapped between darkStory and solidStory by the dialog actions and read on each onDraw, so
	 * every swap shows from the next frame.
	 */
	Paint butterPaint = new Paint();

	@Override
	public void initialize() {
		
		// Drops the old level and the previous scene's sprite, loads the common set and the
		// butterfly, then runs super.initialize before the level 08 images load.
		ImageGallery.clearOldLevel();
		ImageGallery.unloadImage("image/story/kabuto.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/butterfly.png");
		
		super.initialize();
		ImageGallery.initialize("image/level/08");
		
		butterfly = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/butterfly.png"),
				1, 2);
		butterfly.setPosition(280, 27);
		butterfly.setVisible(false);
		// Frame 1 is the starting pose; the dialog3 action switches to frame 0 and the dialog4
		// action switches back to 1.
		butterfly.setFrame(1);
		
		hall = new MaruBitmap(ImageGallery.getBitmap("level/08/hall.png"));
		
		leftDoorObject = new MovingObject(
				new MaruAnimatedSprite(
						ImageGallery.getBitmap("level/08/pintu-kiri.png"),
						1, 1));
		rightDoorObject = new MovingObject(
				new MaruAnimatedSprite(
						ImageGallery.getBitmap("level/08/pintu-kanan.png"),
						1, 1));
		leftDoorObject.setClickable(false);
		leftDoorObject.setPosition(Level8.PINTU_KIRI_TUTUP);
		
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level8.PINTU_KANAN_TUTUP);
		
		palangDepan = new MaruBitmap(
				ImageGallery.getBitmap("level/08/palang-depan.png"));
		
		palangTengah = new MaruBitmap(
				ImageGallery.getBitmap("level/08/palang-tengah.png"));
		
		palangJauh = new MaruBitmap(
				ImageGallery.getBitmap("level/08/palang-jauh.png"));
		
		
		
		
		StoryDialog dialog1 = new StoryDialog(
			"Butterfly Ninja", 
			"Wow, what a stud…", 
			new Runnable() {
				@Override
				public void run() {
					butterfly.setVisible(true);
				}
			});
		
		StoryDialog dialog2 = new StoryDialog(
			"Majumaru", 
			"Uhm… Thanks. I guess…", 
			new Runnable() {
				@Override
				public void run() {
					beginDialog();
					showMajumaruSpeak(2);
					
					// Dims the butterfly while Majumaru speaks, by pointing the field at the
					// shared darkStory Paint.
					butterPaint = PaintGallery.darkStory;
				}
			});
		
		StoryDialog dialog3 = new StoryDialog(
			"Butterfly Ninja", 
			"Aahh, what a shame…  I will have to stop you", 
			new Runnable() {
				@Override
				public void run() {
					// Moves to solidStory and frame 0, and resets scale and position to the 1.0
					// and 280,27 values that initialize set.
					butterPaint = PaintGallery.solidStory;
					butterfly.setFrame(0);
					butterfly.setScale(1f);
					butterfly.setPosition(280,27);
					
					beginDialog();
					showMajumaruListen(2);
				}
			});
		
		
		StoryDialog dialog4 = new StoryDialog(
			"Kunoichi", 
			"Heey… back off. No touching…!", 
			new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(7);
				
				butterfly.setFrame(1);
				butterPaint = PaintGallery.darkStory;
			}
		});
		
		

		
		
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {	
				finishingTouch();
			}
		},dialog1,dialog2,dialog3,dialog4);
		
		
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		
		// The doors are drawn before the hall, so the hall hides any part of them it covers; then
		// palangJauh, palangTengah and palangDepan are drawn, each over the one before.
		leftDoorObject.onDraw();
		rightDoorObject.onDraw();
		
		hall.onDraw();
		palangJauh.onDraw();
		palangTengah.onDraw();
		palangDepan.onDraw();
		
		if (firstDraw) {
			firstDraw = false;
		}
		
		butterfly.onDraw(butterPaint);
		
		dialogPlayer.onDraw();
		
		super.onDraw();
	}
	/**
	 * Synchronized and guarded by the flag, so showNextView runs at most once between resets even
	 * if the closing Runnable fires again.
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
		// Maps screen pixels to scene coordinates; with heightRatio 1.5, a touch at y 300 becomes
		// 200.
		int xTouch = (int) (event.getX()/General.widthRatio);
		int yTouch = (int) (event.getY()/General.heightRatio);
		
		if (dialogPlayer.onDown(xTouch, yTouch)) {
			
		}
		
	}

}
