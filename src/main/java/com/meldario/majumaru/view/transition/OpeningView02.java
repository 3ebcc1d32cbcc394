/*
 * Plays a story cutscene in a town where a boar character confronts Majumaru across six dialogs.
 * The dialog Runnables show the boar and switch boarPaint between dark and solid paints, so the
 * boar dims while Majumaru speaks. A small ninja is set up to walk back and forth but stays hidden
 * until finishingTouch. finishingTouch swaps the cast: it hides the boar, both inherited character
 * sprites and the dialog player, shows the ninja, and then moves to the next view. Unlike the
 * dialogs, the ninja is updated on every frame, so it keeps walking after the scene has finished.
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

public class OpeningView02 extends StoryView {
	MaruBitmap boar;
	MaruBitmap foreground, background, rumahJauh, rumahDekat, rumahDekat2,
			sisaTanah, penghalangKanan;
	SmallNinja blackNinja;

	MovingObject leftDoorObject, rightDoorObject, papanNama;

	Paint boarPaint =new Paint();;
	// kondisi selesai mulai
	boolean isFinishStartView;
	Thread finishingThread;
	boolean firstDraw;

	@Override
	public void initialize() {
		ImageGallery.clearOldLevel();
		// Instead of loading the whole common folder, only the story and common images this scene
		// uses are loaded. The level 02 folder is loaded after super.initialize(), but still
		// before any level/02 getBitmap call.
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

		super.initialize();

		ImageGallery.initialize("image/level/02");

		boar = new MaruBitmap(ImageGallery
				.getBitmap("image/story/boar.png"));
		boar.setPosition(270f, 24f);
		boar.setVisible(false);

		foreground = new MaruBitmap(
				ImageGallery.getBitmap("level/02/foreground.png"));
		background = new MaruBitmap(
				ImageGallery.getBitmap("level/02/bg.png"));
		rumahJauh = new MaruBitmap(
				ImageGallery.getBitmap("level/02/rumah-jauh.png"));
		rumahDekat = new MaruBitmap(
				ImageGallery.getBitmap("level/02/rumah-kedua.png"));
		rumahDekat2 = new MaruBitmap(
				ImageGallery.getBitmap("level/02/rumah-kedua-2.png"));

		sisaTanah = new MaruBitmap(
				ImageGallery.getBitmap("level/02/sisatanah.png"));

		leftDoorObject = new MovingObject(
				new MaruAnimatedSprite(ImageGallery
						.getBitmap("level/02/pintu-geser-kiri.png"), 1, 1));

		rightDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery
				.getBitmap("level/02/pintu-geser-kanan.png"), 1, 1));

		papanNama = new MovingObject(new MaruAnimatedSprite(ImageGallery
				.getBitmap("level/02/papan.png"), 1, 1));
		// The sign is placed at (45, 98), near the black rectangle that onDraw fills behind the
		// doors.
		papanNama.setPosition(45, 98);
		

		leftDoorObject.setClickable(false);
		leftDoorObject.setPosition(Level2.PINTU_KIRI_TUTUP);
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level2.PINTU_KANAN_TUTUP);

		penghalangKanan = new MaruBitmap(
				ImageGallery.getBitmap("level/02/penghalang-kanan.png"));

		background.setPosition(0, 0);

		penghalangKanan.setPosition(0, 0);

		// Shadows are turned off for the doors and the sign, so only their own bitmaps are drawn.
		leftDoorObject.setHasShadow(false);
		rightDoorObject.setHasShadow(false);
		papanNama.setHasShadow(false);

		blackNinja = new SmallNinja(
				new MaruAnimatedSprite(ImageGallery
						.getBitmap("loading/black-small.png"), 2, 2, 1), 0);

		// The health bar is hidden because this ninja is decoration here, not an enemy the player
		// fights.
		blackNinja.healthbar.setVisible(false);

		Point dari = new Point(320, 250);
		Point ke = new Point(400, 250);

		// The ninja starts at (320, 250), gets a move to (400, 250) and a move back, each with 600
		// as its duration argument, and then a LoopModifier is added after both moves.
		blackNinja.setPosition(dari);
		blackNinja.move(dari, ke, 600, false);
		blackNinja.move(ke, dari, 600, true);
		blackNinja.addModifier(new LoopModifier(true, 0));

		blackNinja.setVisible(false);

		StoryDialog dialog1 = new StoryDialog(
				"In the town, just outside the castle, Majumaru was blocked by The Ninja Boar.",
				null);
		StoryDialog dialog2 = new StoryDialog("Ninja Boar",
				"Halt! I will stop you to go any further…", new Runnable() {

					@Override
					public void run() {
						// There is no beginDialog here, so nothing else is cleared; the boar
						// simply becomes visible with its starting paint.
						boar.setVisible(true);
					}
				});

		StoryDialog dialog3 = new StoryDialog("Majumaru",
				"Who are you? What have you done with the princess??",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(3);
						// Majumaru speaks here, so the boar is drawn with the dark paint until
						// dialog4 restores it.
						boarPaint = PaintGallery.darkStory;
					}
				});

		StoryDialog dialog4 = new StoryDialog("Ninja Boar",
				"I will not make you hurt the princess…", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(3);
						boarPaint = PaintGallery.solidStory;
						boar.setScale(1);
						// Scale and position are reset to the initialize values (270, 24) together
						// with the solid paint, so the boar looks the same whenever it speaks;
						// dialog6 does the same.
						boar.setPosition(270f, 24f);

					}
				});

		StoryDialog dialog5 = new StoryDialog("Majumaru",
				"Huh?!What??But you’re the one who took her!", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(2);
						boarPaint = PaintGallery.darkStory;
					}
				});


		StoryDialog dialog6 = new StoryDialog("Ninja Boar",
				"That is enough! Ough, my head hurts. Fight me now!!",
				new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);
						boarPaint = PaintGallery.solidStory;
						boar.setScale(1);
						boar.setPosition(270f, 24f);

					}
				});

		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			@Override
			public void run() {
				finishingTouch();

			}
		}, dialog1, dialog2, dialog3, dialog4, dialog5, dialog6);

	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		rumahJauh.onDraw();
		sisaTanah.onDraw();
		rumahDekat.onDraw();
		rumahDekat2.onDraw();
		
		// This fills a black box from (25, 100) to (110, 225), 85 wide and 125 tall, just before
		// the doors are drawn, so it sits behind them.
		General.canvas.drawRect(25 , 100 , 110, 225 ,
				 PaintGallery.blackSolidPaint);
		rightDoorObject.onDraw();
		leftDoorObject.onDraw();

		foreground.onDraw();
		papanNama.onDraw();

		penghalangKanan.onDraw();
		
		

		if (firstDraw) {
			firstDraw = false;
		}

		boar.onDraw(boarPaint);
		blackNinja.onDraw();

		dialogPlayer.onDraw();
		super.onDraw();

	}

	private synchronized void finishingTouch() {
		if (!isFinishStartView) {
			// The ninja is made visible before showNextView is called, and the other characters
			// and the dialog box are hidden, so frames drawn after the dialogs end show only the
			// scenery and the walking ninja.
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
		if (!isFinishStartView) {
			dialogPlayer.onUpdate();
		}
		// This runs outside the flag check, so the ninja's modifiers keep advancing after the
		// scene has finished.
		blackNinja.onUpdate();

	}

	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		if (dialogPlayer.onDown(x, y)) {

		}

	}

}
