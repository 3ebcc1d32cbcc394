/*
 * Plays a short tutorial scene: a fixed backdrop is drawn while a StoryDialogPlayer steps through
 * six Kunoichi lines. Each line's Runnable calls the inherited beginDialog and then shows the
 * speaking Kunoichi at a chosen frame. When the player runs past the last line, its finishing
 * Runnable calls finishingTouch, which moves to the next view once. The isFinishStartView flag
 * links onUpdate and finishingTouch and is cleared again by onReset.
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
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView00 extends StoryView {
	MaruBitmap foreground, background;
	MaruBitmap papan;
	Paint himePaint;
	Schedule schedule;
	// kondisi selesai mulai
	boolean isFinishStartView;
	Thread finishingThread;
	MovingObject blackNinja;
	MaruAnimatedSprite himeSprite;
	boolean firstDraw;

	@Override
	public void initialize() {
		 // Old level images are cleared and the common and level 00 folders are loaded before any
		 // getBitmap call below, since each lookup uses a path from those folders.
		 ImageGallery.clearOldLevel();
		 ImageGallery.initialize("image/common");
		 ImageGallery.initialize("image/level/00");
	
		super.initialize();

		background = new MaruBitmap(
				ImageGallery.getBitmap("level/00/back.png"));
		foreground = new MaruBitmap(
				ImageGallery.getBitmap("level/00/front.png"));

		papan = new MaruBitmap(
				ImageGallery.getBitmap("level/00/papan_nama.png"));
		// Only papan gets an explicit position; the other two layers keep whatever position
		// MaruBitmap starts with.
		papan.setPosition(0, 88f);

		StoryDialog dialog1 = new StoryDialog(
				"Kunoichi",
				"Welcome to survival mode",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showKunoichiRightSpeak(1);

					}
				});
		StoryDialog dialog2 = new StoryDialog(
				"Kunoichi",
				"This is how you play the survival mode. If you don’t want to hear the explanation, just tap Skip.",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showKunoichiRightSpeak(1);

					}
				});
		StoryDialog dialog3 = new StoryDialog("Kunoichi",
				"here is what you’ll do… Just defeat as many Bad Ninjas.",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showKunoichiRightSpeak(3);

					}
				});
		StoryDialog dialog4 = new StoryDialog(
				"Kunoichi",
				"Tap the Ninjas to throw your Shuriken, Slash the Ninjas when they close by.",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showKunoichiRightSpeak(1);

					}
				});
		StoryDialog dialog5 = new StoryDialog(
				"Kunoichi",
				"Beat as many as possible! This is a test on how much you survive the Bad Ninjas attack.",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showKunoichiRightSpeak(1);

					}
				});
		StoryDialog dialog6 = new StoryDialog("Kunoichi", "Good luck!",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showKunoichiRightSpeak(0);

					}
				});

		// The dialogs are passed in play order, and the first Runnable runs once after dialog6,
		// not per line.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			@Override
			public void run() {
				finishingTouch();

			}
		}, dialog1, dialog2, dialog3, dialog4, dialog5, dialog6);
	}

	@Override
	public void onDraw() {
		// Clearing to black first wipes the previous frame; each later draw paints over the
		// earlier ones, so the dialog box and the base overlay end up on top.
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		foreground.onDraw();
		 papan.onDraw();

		 if (firstDraw){
		 firstDraw = false;
		 }

		dialogPlayer.onDraw();
		super.onDraw();
	}

	/**
	 * The synchronized block and the flag check together make showNextView run at most once, even
	 * if the player's finishing Runnable fires again or from another thread.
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
		// After the scene has finished, the dialog player is no longer advanced, so no further
		// callbacks can fire while the next view takes over.
		if (!isFinishStartView) {
			dialogPlayer.onUpdate();
		}
	}

	@Override
	public void onReset() {
		// Reset must clear the flag, or a reused view would ignore its dialogs and never call
		// showNextView again.
		isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		// Touch coordinates are divided by the screen ratios to get layout coordinates; for
		// example, getX 960 with widthRatio 2.0 gives x 480.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		if (dialogPlayer.onDown(x, y)) {

		}

	}
}
