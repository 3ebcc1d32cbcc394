/*
 * Plays the story scene before the fight with the Kabuto Ninja on the level 05 backdrop.
 * initialize loads the images, builds the background, house and ground bitmaps and a hidden kabuto
 * portrait, then gives six dialog lines to a StoryDialogPlayer whose end callback is
 * finishingTouch. onUpdate advances the player only until finishingTouch has asked MaruManager for
 * the next view. onReset clears that flag again.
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

public class OpeningDuel02 extends StoryView {

	boolean firstDraw;
	MaruBitmap background;
	/**
	 * Created in the constructor; nothing in this class replaces it, so kabuto is always drawn
	 * with a default Paint.
	 */
	Paint kabutoPaint;

	MaruBitmap rumah, tanah;

	MaruAnimatedSprite kabuto;

	Thread finishingThread;
	boolean isFinishStartView;

	public OpeningDuel02() {
		kabutoPaint = new Paint();
	}

	public void initialize() {
		ImageGallery.clearOldLevel();
		ImageGallery.unloadImage("image/story/tengu.png");

		// The common folder is set up before super.initialize runs.
		ImageGallery.initialize("image/common");

		ImageGallery.loadImage("image/story/kabuto.png");

		super.initialize();

		// The level 05 bitmaps below are looked up only after this call.
		ImageGallery.initialize("image/level/05");

		kabuto = new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/kabuto.png"), 1, 1);
		kabuto.setPosition(260, 1);
		// Kabuto stays hidden until the callback of the fifth line shows it.
		kabuto.setVisible(false);

		background = new MaruBitmap(ImageGallery.getBitmap("level/05/bg.png"));
		rumah = new MaruBitmap(ImageGallery.getBitmap("level/05/rumah.png"));
		tanah = new MaruBitmap(ImageGallery.getBitmap("level/05/tanah.png"));
		rumah.setScale(1);

		// The first line's callback is empty, so nothing on screen changes when it plays.
		StoryDialog p1 = new StoryDialog("Kabuto Ninja", "Stop right there!", new Runnable(){

			@Override
			public void run() {

				
			}});
		StoryDialog p2 = new StoryDialog("Majumaru", "Who goes there?! Show your self…",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(3);
					}});
		StoryDialog p3 = new StoryDialog("Kabuto Ninja", "You cannot fight someone you cannot see…",
				new Runnable(){

					@Override
					public void run() {

						beginDialog();
						showMajumaruListen(3);
					}});
		StoryDialog p4 = new StoryDialog("Kunoichi", "Huh! Maybe this ninja has an ugly face…",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showKunoichiLeftSpeak(6);
					}});
		StoryDialog p5 = new StoryDialog("Kabuto Ninja", "What?!? What do you say?",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showKunoichiLeftListen(6);
						kabuto.setVisible(true);
					}});
		StoryDialog p6 = new StoryDialog("Kabuto Ninja", "Ough! Damn it! Let’s fight…!",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showKunoichiLeftListen(4);
					}});
		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			public void run() {
				finishingTouch();
			}
		},p1,p2,p3,p4,p5,p6);
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		background.onDraw();
		rumah.onDraw();
		tanah.onDraw();

		// LAPISAN PALING ATAS
		if (firstDraw) {
			firstDraw = false;
		}

		// Kabuto is drawn after the background, house and ground so it covers them.
		kabuto.onDraw(kabutoPaint);

		dialogPlayer.onDraw();
		super.onDraw();
	}

	/**
	 * Unlike the other openings, this leaves every sprite as it is and only moves on. The flag
	 * makes the move happen once per reset.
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
		if (!isFinishStartView)
			dialogPlayer.onUpdate();
	}

	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		// Dividing by the screen ratios maps a touch into design coordinates. For example, with
		// heightRatio 1.5 a touch at y=300 becomes 200.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		if (dialogPlayer.onDown(x, y))
			;
	}
}
