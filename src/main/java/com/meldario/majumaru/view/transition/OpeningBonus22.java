/*
 * Plays a scripted story scene in front of the level-02 scenery, with a boar portrait and a
 * looping black ninja. initialize loads the images, builds the scenery and characters, and queues
 * eight StoryDialog entries in a StoryDialogPlayer. onUpdate advances the player until
 * isFinishStartView is set. onDraw paints the scenery back to front, then the characters, the
 * dialog and StoryView's own drawing. The Runnable handed first to the player calls
 * finishingTouch, which hides the story characters, reveals the ninja and moves to the next view
 * through MaruManager. onReset clears the flags so the scene can run again.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.SmallNinja;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.level.Level2;
import com.meldario.majumaru.modifier.LoopModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningBonus22 extends StoryView {
	MaruBitmap background, foreground;
	MaruBitmap rumahJauh, rumahDekat, rumahDekat2, sisaTanah,penghalangKanan;
	MovingObject leftDoorObject,rightDoorObject,papanNama;
	MaruBitmap boar;
	boolean firstDraw;
	boolean isFinishStartView;
	Thread finishingThread;
	Paint boarPaint=new Paint();
	SmallNinja blackNinja;

	@Override
	public void initialize() {
		// Old level and common images are cleared first; hime.png is unloaded and then loaded
		// again along with the other story and common images.
		ImageGallery.clearOldLevel();
		ImageGallery.clearCommon();
		
		ImageGallery.unloadImage("image/story/hime.png");
		ImageGallery.loadImage("image/story/boar.png");
		ImageGallery.loadImage("image/story/hime.png");
		ImageGallery.loadImage("image/story/akuma-shougun.png");
		ImageGallery.loadImage("image/common/kunoichi.png");
		ImageGallery.loadImage("image/common/majumaru.png");
		ImageGallery.loadImage("image/common/blinking-kunai.png");
		ImageGallery.loadImage("image/common/skip.png");
		ImageGallery.loadImage("image/common/scroll-cerita.png");
		
		// Runs after the story images are loaded and before the level-02 folder is initialized;
		// the scenery below is then fetched by keys starting with level/02/.
		super.initialize();
		
		ImageGallery.initialize("image/level/02");
		
		// Kept hidden until the Runnable of dialog2 makes it visible.
		boar = new MaruBitmap(ImageGallery.getBitmap("image/story/boar.png"));
		boar.setPosition(270, 24);
		boar.setVisible(false);
		
		foreground = new MaruBitmap(ImageGallery.getBitmap("level/02/foreground.png"));
		background = new MaruBitmap(ImageGallery.getBitmap("level/02/bg.png"));
		rumahJauh = new MaruBitmap(ImageGallery.getBitmap("level/02/rumah-jauh.png"));
		rumahDekat = new MaruBitmap(ImageGallery.getBitmap("level/02/rumah-kedua.png"));
		rumahDekat2 = new MaruBitmap(ImageGallery.getBitmap("level/02/rumah-kedua-2.png"));
		sisaTanah = new MaruBitmap(ImageGallery.getBitmap("level/02/sisatanah.png"));

		leftDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/02/pintu-geser-kiri.png"), 1, 1));
		rightDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/02/pintu-geser-kanan.png"), 1, 1));
		papanNama = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/02/papan.png"), 1, 1));
		papanNama.setPosition(45, 98);
		
		leftDoorObject.setClickable(false);
		// Both doors sit at Level2's closed positions and take no clicks, so they act as fixed
		// scenery.
		leftDoorObject.setPosition(Level2.PINTU_KIRI_TUTUP);
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level2.PINTU_KANAN_TUTUP);
		penghalangKanan = new MaruBitmap(ImageGallery.getBitmap("level/02/penghalang-kanan.png"));

		background.setPosition(0, 0);
		penghalangKanan.setPosition(0, 0);

		leftDoorObject.setHasShadow(false);
		rightDoorObject.setHasShadow(false);
		papanNama.setHasShadow(false);
		
		// The ninja starts at (320,250), moves to (400,250) and back over 600 each, and the
		// LoopModifier repeats this; it stays hidden until finishingTouch.
		blackNinja = new SmallNinja(new MaruAnimatedSprite(ImageGallery.getBitmap("loading/black-small.png"), 2, 2, 1),0);
		blackNinja.healthbar.setVisible(false);
		Point dari = new Point(320, 250), ke = new Point(400, 250);
		blackNinja.setPosition(dari);
		blackNinja.move(dari, ke, 600, false);
		blackNinja.move(ke, dari, 600, true);
		blackNinja.addModifier(new LoopModifier(true,0));
		blackNinja.setVisible(false);

		/**
		 * CREATING DIALOG
		 */
		StoryDialog dialog1 = new StoryDialog("In the town, just outside the castle, Majumaru was blocked by The Ninja Boar.", null);
		// From here the Runnables alternate with the speaker: Boar lines set boarPaint to
		// solidStory and restore scale 1 at (270,24), while Majumaru lines set it to darkStory.
		StoryDialog dialog2 = new StoryDialog("Ninja Boar", "Hey You!! Howbout a Duel?",
				new Runnable() {

					@Override
					public void run() {
						boar.setVisible(true);

					}
				});
		StoryDialog dialog3 = new StoryDialog("Majumaru",
				"Uh, Why? I beat you once", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(3);
						boarPaint = PaintGallery.darkStory;

					}
				});
		StoryDialog dialog4 = new StoryDialog("Ninja Boar",
				"I'm MAD!!! you beat me like a pulp. I wanna Rematch",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(3);

						boarPaint = PaintGallery.solidStory;
						boar.setScale(1);
						boar.setPosition(270, 24);

					}
				});
		StoryDialog dialog5 = new StoryDialog("Majumaru",
				"Okay. If I fight you you'll be happy?", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(2);
						boarPaint = PaintGallery.darkStory;

					}
				});
		StoryDialog dialog6 = new StoryDialog("Ninja Boar",
				"If I win Then I'm Happy", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);

						boarPaint = PaintGallery.solidStory;
						boar.setScale(1);
						boar.setPosition(270, 24);

					}
				});
		StoryDialog dialog7 = new StoryDialog("Majumaru",
				"But I'll never lose to you!", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(2);
						boarPaint = PaintGallery.darkStory;

					}
				});
		StoryDialog dialog8 = new StoryDialog("Ninja Boar", "Let's DO this!!",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);

						boarPaint = PaintGallery.solidStory;
						boar.setScale(1);
						boar.setPosition(270, 24);

					}
				});

		// Dialogs are passed in order dialog1 to dialog8, and the first Runnable ends the scene by
		// calling finishingTouch.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			@Override
			public void run() {
				finishingTouch();

			}
		}, dialog1,dialog2, dialog3, dialog4, dialog5, dialog6, dialog7,
				dialog8);
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		// level draw
		background.onDraw();
		rumahJauh.onDraw();
		sisaTanah.onDraw();
		rumahDekat.onDraw();
		rumahDekat2.onDraw();
		// The black rectangle from (25,100) to (110,225) is drawn before the doors, so the doors
		// cover part of it.
		General.canvas.drawRect(25,100,110,225
			,PaintGallery.blackSolidPaint);
		rightDoorObject.onDraw();
		leftDoorObject.onDraw();
		foreground.onDraw();
		papanNama.onDraw();
		penghalangKanan.onDraw();

		/** FIRST DRAW INTERVENTION **/
		if (firstDraw) {
			firstDraw = false;
		}

		// Uses whichever Paint the latest dialog Runnable assigned; before any of them it is a
		// plain new Paint.
		boar.onDraw(boarPaint);
		blackNinja.onDraw();
		dialogPlayer.onDraw();
		// StoryView's drawing comes last, so it lies over the scene and the dialog.
		super.onDraw();
	}

	/**
	 * finishing the action
	 */
	private synchronized void finishingTouch() {
		// The flag and the synchronized lock make the body run only once per reset, so
		// showNextView is not called twice.
		if (isFinishStartView == false) {
			
			blackNinja.setVisible(true);
			boar.setVisible(false);
			majumaruSprite.setVisible(false);
			dialogPlayer.setVisible(false);
			kunoichiSprite.setVisible(false);

			MaruManager.showNextView();
			isFinishStartView = true;
			Logcat.debug("isFinishStartView = true");
		}
	}

	@Override
	public void onUpdate() {
		// Once the scene is finished only the ninja keeps updating, so its loop goes on moving.
		if (isFinishStartView == false) {
			dialogPlayer.onUpdate();

		}
		blackNinja.onUpdate();
		
	}

	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;

	}

	@Override
	public void onDown(MotionEvent event) {

		// Screen coordinates are divided by the ratios to get game coordinates; for example, x 960
		// with widthRatio 2.0 gives 480.
		int x = (int) ((event.getX() / General.widthRatio));
		int y = (int) ((event.getY() / General.heightRatio));

		if (dialogPlayer.onDown(x, y)) {

		}

	}

}
