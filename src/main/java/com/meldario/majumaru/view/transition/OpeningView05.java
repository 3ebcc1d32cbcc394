/*
 * Plays the story scene before the fifth level. It frees the tengu portrait, loads the kabuto
 * portrait and the level-five scenery, and builds a StoryDialogPlayer from six lines. The kabuto
 * stays hidden through the first four lines and appears in story5's runnable, while the other
 * runnables switch the Majumaru and Kunoichi portraits. onDraw layers scenery, kabuto and dialog.
 * onUpdate advances only the dialog player, and stops once finishingTouch has requested the next
 * view.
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

public class OpeningView05 extends StoryView {

	MaruBitmap rumah, tanah, background;
	MaruAnimatedSprite kabuto;
	boolean isFinishStartView;
	boolean firstDraw;
	Thread finishingThread;
	
	@Override
	public void initialize() {
		// Previous level images and the tengu portrait are released before the kabuto portrait is
		// loaded and super.initialize() runs.
		ImageGallery.clearOldLevel();
		
		ImageGallery.unloadImage("image/story/tengu.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/kabuto.png");//SIAPKAN YANG AKAN MUNCUL DI LEVEL INI
		super.initialize();
		
		ImageGallery.initialize("image/level/05");
		// Single-frame portrait, hidden until the kabuto reveals itself in story5.
		kabuto = new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/kabuto.png"),1,1);
		kabuto.setPosition(260,1);
		kabuto.setVisible(false);
		
		background = new MaruBitmap(
				ImageGallery.getBitmap("level/05/bg.png"));
		rumah = new MaruBitmap(ImageGallery.getBitmap("level/05/rumah.png"));
		tanah = new MaruBitmap(ImageGallery.getBitmap("level/05/tanah.png"));
		
		rumah.setScale(1f);
		
					
		StoryDialog story1 = new StoryDialog("Kabuto Ninja", "Stop right there!", new Runnable() {
			@Override
			public void run() {
				
			}
		});
		StoryDialog story2 = new StoryDialog("Majumaru", "Who goes there?! Show your self…", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showMajumaruSpeak(3);
			}
		});
		StoryDialog story3 = new StoryDialog("Kabuto Ninja", "You cannot fight someone you cannot see…", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showMajumaruListen(3);
			}
		});
		StoryDialog story4 = new StoryDialog("Kunoichi", "Huh! Maybe this ninja has an ugly face…", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(6);
			}
		});
		StoryDialog story5 = new StoryDialog("Kabuto Ninja", "What?!? What do you say?", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftListen(6);
				// The only place the kabuto is made visible, so story1 to story4 play with it
				// hidden.
				kabuto.setVisible(true);
			}
		});
		StoryDialog story6 = new StoryDialog("Kabuto Ninja", "Ough! Damn it! Let’s fight…!", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftListen(4);
			}
		});
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			
			@Override
			public void run() {
				finishingTouch();
			}
		} ,story1, story2, story3, story4, story5, story6);
		
	}

	/**
	 * Left as a default Paint, since no runnable in this scene replaces it.
	 */
	Paint kabutoPaint = new Paint();
	@Override
	public void onDraw() {
		// Black clear, then background, house and ground back to front, with the kabuto and dialog
		// on top.
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		rumah.onDraw();
		tanah.onDraw();
		if (firstDraw) {
			
			firstDraw = false;
		}
		kabuto.onDraw(kabutoPaint);
		dialogPlayer.onDraw();
		super.onDraw();
	}

	/**
	 * The check and the set happen under one lock, so the next view is requested once until
	 * onReset clears the flag.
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
		// Dialog updates stop once the next view has been requested.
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
		// Scales the touch position into scene coordinates before the dialog player hit-tests it.
		int touchX = (int) (event.getX() / General.widthRatio);
		int touchY = (int) (event.getY() / General.heightRatio);
		
		if(dialogPlayer.onDown(touchX, touchY)) {
		}
	}

}
