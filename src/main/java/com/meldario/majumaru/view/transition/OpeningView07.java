/*
 * Plays a scripted story scene over the level 07 backdrop. initialize loads the images, builds a
 * mole sprite and three background layers, and chains five StoryDialog entries into a
 * StoryDialogPlayer. Each dialog's Runnable changes the mole, its Paint and the speaker poses, and
 * onDraw repaints every frame from those fields. onUpdate and onDown pass time and scaled touches
 * to the player. The player's closing Runnable calls finishingTouch, which requests the next view
 * once and stops updates until onReset clears the flag.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView07 extends StoryView {
	
	MaruBitmap background;
	MaruBitmap foreground;
	MaruBitmap midGround;
	MaruAnimatedSprite mole;
	
	Thread finishingThread;
	
	/**
	 * Set once the next view has been requested; it keeps finishingTouch from running twice and
	 * freezes onUpdate.
	 */
	boolean isFinishStartView = false;
	boolean firstDraw;
	
	/**
	 * Read on every onDraw, so reassigning it inside a dialog action changes how the mole is
	 * painted from the next frame on.
	 */
	Paint molePaint = new Paint();

	@Override
	public void initialize() {
		
		// Drops the old level and the previous scene's sprite, then loads the common set and the
		// mole; super.initialize runs after these loads, and the level 07 images load after it.
		ImageGallery.clearOldLevel();
		ImageGallery.unloadImage("image/story/kumo-otoko.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/mole.png");
		
		super.initialize();
		
		ImageGallery.initialize("image/level/07");
		
		
		mole = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/mole.png"),
				1, 1);
		
		// Starts hidden at 260,65; the action given to dialog1 makes it visible.
		mole.setPosition(260, 65);
		mole.setVisible(false);
		
		
		background = new MaruBitmap(ImageGallery.getBitmap("level/07/background.gif"));
		foreground = new MaruBitmap(ImageGallery.getBitmap("level/07/foreground.gif"));
		midGround = new MaruBitmap(ImageGallery.getBitmap("level/07/midground.gif"));
		
		
		
		StoryDialog dialog1 = new StoryDialog(
			"Mole Ninja", 
			"(heavy sound of breathing)", 
			new Runnable() {
				@Override
				public void run() {
					mole.setVisible(true);
				}
			});
		
		StoryDialog dialog2 = new StoryDialog(
			"Kunoichi", 
			"oh my… it’s the mole ninja. ", 
			new Runnable() {
				@Override
				public void run() {
					beginDialog();
					showKunoichiLeftSpeak(7);
					
					// Shares the PaintGallery instance by reference and shrinks the mole to 0.8
					// scale at 288,100 for this line.
					molePaint = PaintGallery.darkStory;
					mole.setScale(0.8f);
					mole.setPosition(288, 100);
				}
			});
		
		StoryDialog dialog3 = new StoryDialog(
			"Kunoichi", 
			"Becareful Majumaru… He’s very strong and his armor is very thick too.", 
			new Runnable() {
				@Override
				public void run() {
					
				}
			});
		
		StoryDialog dialog4 = new StoryDialog(
				"Majumaru", 
				"Well… there’s a hole in every mole… (swing his sword around)", 
				new Runnable() {
					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(5);
					}
				});
		
		StoryDialog dialog5 = new StoryDialog(
				"Kunoichi", 
				"Yeah… next time you might wanna let me handle the joke.", 
				new Runnable() {
					@Override
					public void run() {
						mole.setVisible(false);
						
						beginDialog();
						showMajumaruListen(5);
						showKunoichiRightSpeak(2);
					}
				});
		
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {	
				finishingTouch();
			}
		},dialog1,dialog2,dialog3,dialog4,dialog5);
		
		
	}

	@Override
	public void onDraw() {
		// Clears to black, then paints back to front so the mole and the dialog land over the
		// layers; super.onDraw paints last.
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		midGround.onDraw();
		foreground.onDraw();
		
		if (firstDraw) {
			firstDraw = false;
		}
		
		mole.onDraw(molePaint);
		
		
		dialogPlayer.onDraw();
		
		super.onDraw();
	}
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
		// Maps screen pixels to scene coordinates; with widthRatio 2.0, a touch at x 640 becomes
		// 320.
		int xTouch = (int) (event.getX()/General.widthRatio);
		int yTouch = (int) (event.getY()/General.heightRatio);
		
		if (dialogPlayer.onDown(xTouch, yTouch)) {
			
		}
		
	}

}
