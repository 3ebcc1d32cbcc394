/*
 * Plays a story cutscene in a corridor with a princess sprite, two closed doors and a black ninja
 * who crosses the screen. Eight dialogs run in order, and each Runnable rebuilds the on-screen
 * cast: beginDialog clears the inherited characters and hides the princess, then show calls bring
 * back who is needed. The himePaint field is swapped between solid and dark paints so the princess
 * dims while others speak. After the last dialog, finishingTouch moves to the next view once, and
 * onUpdate stops advancing both the dialogs and the ninja.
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
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.level.Level1;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView01 extends StoryView {
	MaruBitmap background;

	MovingObject leftDoorObject, rightDoorObject;
	MaruBitmap penghalangKiri, penghalangKanan;

	Paint himePaint;
	Schedule schedule;
	// kondisi selesai mulai
	boolean isFinishStartView;
	Thread finishingThread;
	MovingObject blackNinja;
	MaruAnimatedSprite himeSprite;
	boolean firstDraw;
	MaruBitmap pohonSakura;

	@Override
	public void initialize() {
		// The main menu and old level images are released before the level 01 folder and the
		// princess image are loaded, so every getBitmap path used below is available.
		ImageGallery.clearMainMenu();
		ImageGallery.clearOldLevel();
		ImageGallery.initialize("image/common");
		ImageGallery.initialize("image/level/01");
		ImageGallery.loadImage("image/story/hime.png");

		super.initialize();
		// Starts solid, so the princess is drawn at full strength until dialog3 switches to the
		// dark paint.
		himePaint = PaintGallery.solidStory;

		blackNinja = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("common/black.gif"), 2, 7, 1f));

		// The ninja is parked on frame 4 and hidden; dialog7 is the only place that makes it
		// visible.
		blackNinja.setFrame(4);
		blackNinja.setVisible(false);

		himeSprite = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/hime.png"), 1, 2);
		himeSprite.setPosition(320, 2);
		himeSprite.setVisible(false);

		background = new MaruBitmap(
				ImageGallery.getBitmap("level/01/01.gif"));
		pohonSakura = new MaruBitmap(
				ImageGallery.getBitmap("level/01/latar-belakang.png"));

		leftDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/01/pintu-kiri.gif"), 1, 1));
		rightDoorObject = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("level/01/pintu-kanan.gif"), 1, 1));

		leftDoorObject.setClickable(false);
		// Doors are placed at the Level1 closed positions and set non-clickable, so in this scene
		// they are scenery only.
		leftDoorObject.setPosition(Level1.PINTU_KIRI_TUTUP);
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level1.PINTU_KANAN_TUTUP);

		penghalangKiri = new MaruBitmap(
				ImageGallery.getBitmap("level/01/penghalang-kiri.gif"));
		penghalangKanan = new MaruBitmap(
				ImageGallery.getBitmap("level/01/penghalang-kanan.gif"));

		pohonSakura.setPosition(180, 80);
		penghalangKiri.setPosition(0, 0);
		penghalangKanan.setPosition(380, 0);

		StoryDialog dialog1 = new StoryDialog(
				"In the princess corridor, Kunoichi appears infront of the Princess",
				null);
		StoryDialog dialog2 = new StoryDialog("Princess",
				"Did you found him?", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showHime(0);
					}
				});
		StoryDialog dialog3 = new StoryDialog("Kunoichi",
				"Yes,Princess… I found him", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showHime(0);
						// The dark paint is chosen after showHime, so the princess stays visible
						// but dimmed while the Kunoichi is shown.
						himePaint = PaintGallery.darkStory;
						showKunoichiLeft(6);
					}
				});
		StoryDialog dialog4 = new StoryDialog(
				"(Majumaru came out from the shadow)", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaru(1);
						showHime(0);
					}
				});
		StoryDialog dialog5 = new StoryDialog("Majumaru",
				"My princess… How can I be at service?", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaru(0);
						showHime(0);
					}
				});

		StoryDialog dialog6 = new StoryDialog("Princess",
				"I need you to protect me from our…", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);
						showHime(1);
						// Paint, scale and position are all restored to their initialize values,
						// so the princess looks the same whether or not earlier lines changed her.
						himePaint = PaintGallery.solidStory;
						himeSprite.setScale(1);
						himeSprite.setPosition(320, 2);

					}
				});

		StoryDialog dialog7 = new StoryDialog("Princess", "Humpf!",
				new Runnable() {

					@Override
					public void run() {
						// There is no beginDialog here, so the previous characters stay on screen
						// while the ninja enters at (480, 30).
						blackNinja.setVisible(true);
						blackNinja.setPosition(new Point(480, 30));
						// The first MoveModifier runs x from 480 to 200 with 200 as its last
						// argument; its onFinish clears the stage and shows Majumaru. A second
						// MoveModifier from 200 back to 480 is added on the value that the first
						// addModifier call returns.
						blackNinja.addModifier(
								new MoveModifier(new Point(480, 30), new Point(
										200, 30), 200) {

									@Override
									public void onFinish() {
										beginDialog();
										showMajumaru(2);

									}
								}).addModifier(
								new MoveModifier(new Point(200, 30), new Point(
										480, 30), 200));

					}
				});

		StoryDialog dialog8 = new StoryDialog("Kunoichi & Majumaru",
				"Oh No… Princess!!", new Runnable() {

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(5);
						showKunoichiRight(3);
					}
				});

		// Only this Runnable, run after dialog8, ends the scene through finishingTouch.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			@Override
			public void run() {
				finishingTouch();

			}
		}, dialog1, dialog2, dialog3, dialog4, dialog5, dialog6, dialog7,
				dialog8);
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);

		pohonSakura.onDraw();
		leftDoorObject.onDraw();
		rightDoorObject.onDraw();

		// The background is drawn after the tree and the doors, so it covers them wherever it is
		// opaque; the two side pieces then paint over it.
		background.onDraw();

		penghalangKiri.onDraw();
		 penghalangKanan.onDraw();


		if (firstDraw) {
			firstDraw = false;
		}

		// The princess is drawn with the current himePaint, so whichever paint the last dialog
		// chose decides how bright she looks.
		himeSprite.onDraw(himePaint);
		blackNinja.onDraw();

		dialogPlayer.onDraw();
		super.onDraw();

	}

	@Override
	public void beginDialog() {
		// Hiding the princess here means every dialog that calls beginDialog starts with her gone,
		// and must call showHime afterwards to bring her back.
		super.beginDialog();
		himeSprite.setVisible(false);
	}

	public void showHime(int frameNumber) {
		himeSprite.setFrame(frameNumber);
		himeSprite.setVisible(true);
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
			// The ninja is updated only while the scene is running, so its movement stops once
			// finishingTouch has set the flag.
			blackNinja.onUpdate();
		}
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
