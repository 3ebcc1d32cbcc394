/*
 * Shows a map screen with a character sprite and a blinking icon marking the level's place while
 * the next view is brought up. The constructor picks the icon image from the level number.
 * initialize builds the sprites and places the icon from the koor table. The first onDraw after
 * onReset starts a thread that calls MaruManager.showNextView and then sets isFinishLoading, which
 * stops onUpdate from animating.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.IconPlace;
import com.meldario.majumaru.enemy.MajuSprite;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.TextContainer;

public class GameLoadingView extends View {

	// map position of the icon for each level
	private int[][] koor = { { 124, 185 }, { 190, 149 }, { 270, 150 },
			{ 258, 95 }, { 303, 64 }, { 303, 64 }, { 340, 59 }, { 384, 84 },
			{ 384, 84 }, { 411, 40 } };

	// the background
	private MaruBitmap bg;
	MajuSprite majumaru;
	// the level/place the player is in
	private IconPlace thePlace;
	 TextContainer loadingText, loadingText2;
	 boolean isFinishLoading;
	 private int level;
	 private String path;
	 boolean firstDraw;
	
	/**
	 * Levels 5 and 6 share one icon image and 8 and 9 share another; any other level uses its own
	 * file, so level 3 loads "loading/icon/stage-3.png".
	 */
	public GameLoadingView(int lvl) {
		level = lvl;
		System.out.println("level "+lvl);

		switch (level) {
		case  5 : case  6 :
			path = "loading/icon/stage-5n6.png";
			break;
		case  8 : case  9 :
			path = "loading/icon/stage-8n9.png";
			break;
		default :
			path = "loading/icon/stage-" + level + ".png";
			break;
		}
	}

	@Override
	public void initialize() {

		bg = new MaruBitmap(ImageGallery.getBitmap("loading/peta.jpg"));

		// //////////// CREATE MAJUMARU //////////
		majumaru = new MajuSprite(new MaruAnimatedSprite(ImageGallery
				.getBitmap("loading/majumaru/gaya.png"), 1, 5));
		majumaru.healthbar.setVisible(false);
		majumaru.setPosition(0, 64);
		majumaru.idle(new long[] { 1000, 100 }, true);

		thePlace = new IconPlace(new MaruAnimatedSprite(ImageGallery.getBitmap(path),
				1, 1, 1f));
		thePlace.healthbar.setVisible(false);
		// koor is indexed by level - 1, so level must be 1 to 10; levels 5 and 6 map to the same
		// point, as do 8 and 9.
		thePlace.setPosition(koor[level-1][0], koor[level-1][1]);
		 thePlace.blink(333, 6666);
	}	

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.CYAN);
		// firstDraw starts false and only onReset sets it, so the loading thread starts once per
		// reset and never before onReset runs.
		if (firstDraw) {
			// switch to the next view in the background while this screen keeps drawing
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					MaruManager.showNextView();
					isFinishLoading = true;
					Logcat.debug("isFinishLoading = true");
				}
			});

			th.start();

			firstDraw = false;
		}

		bg.onDraw();
		thePlace.onDraw();
		majumaru.onDraw();
	}

	@Override
	public void onUpdate() {
		// Once the thread reports done, the sprites stop advancing and onDraw keeps drawing them
		// in their last state.
		if (!isFinishLoading) {
			majumaru.onUpdate();
			thePlace.onUpdate();
		}

	}

	@Override
	public void onReset() {
		isFinishLoading = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
	}

}
