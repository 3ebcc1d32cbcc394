/*
 * Plays the story scene before the duel with the Ninja Boar. initialize loads the level 02 town
 * images, builds the scenery, a hidden boar portrait and a hidden walking ninja, then chains eight
 * dialog lines into a StoryDialogPlayer. Each frame, onUpdate advances the player and the ninja,
 * and onDraw paints the scenery back to front, then the boar, ninja and dialog on top. onDown
 * passes scaled touches to the player. When the player ends, it calls finishingTouch, which swaps
 * the story sprites for the ninja and asks MaruManager for the next view once; onReset clears that
 * guard.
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

public class OpeningDuel01 extends StoryView {
	MaruBitmap background, foreground;
	MaruBitmap rumahJauh, rumahDekat,rumahDekat2, sisaTanah, penghalangKanan;

	boolean firstDraw;
	/**
	 * The boar is drawn with this Paint every frame. The dialog callbacks swap it to
	 * PaintGallery.darkStory on Majumaru's lines and to solidStory on the boar's lines.
	 */
	Paint boarPaint;
	
	
	SmallNinja blackNinja;
	
	MaruBitmap boar;
	
	MovingObject papanNama,rightDoorObject,leftDoorObject;
	
	Thread finishingThread;
	/**
	 * Set by finishingTouch so that MaruManager.showNextView runs only once until onReset clears
	 * it. While it is set, onUpdate also stops advancing the dialog.
	 */
	boolean isFinishStartView;

	public OpeningDuel01() {
		boarPaint = new Paint();
	}

	public void initialize() {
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
		
		// super.initialize runs only after the story and common images above are loaded.
		super.initialize();

		// The level 02 bitmaps are looked up after this call, using keys without the image/
		// prefix.
		ImageGallery.initialize("image/level/02");
		
		boar = new MaruBitmap (ImageGallery.getBitmap("image/story/boar.png"));
		boar.setPosition(270.0F, 24.0F);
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
		papanNama = new MovingObject (new MaruAnimatedSprite ( ImageGallery.getBitmap("level/02/papan.png"), 1, 1));
		papanNama.setPosition(45, 98);
		
		leftDoorObject.setClickable(false);
		// Both doors start at Level2's closed positions and ignore taps.
		leftDoorObject.setPosition(Level2.PINTU_KIRI_TUTUP);
		rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level2.PINTU_KANAN_TUTUP);

		
		penghalangKanan = new MaruBitmap(
				ImageGallery.getBitmap("level/02/penghalang-kanan.png"));
		background.setPosition(0, 0);
		penghalangKanan.setPosition(0, 0);

		leftDoorObject.setHasShadow(false);
		rightDoorObject.setHasShadow(false);
		papanNama.setHasShadow(false);
		
		
		
		// The ninja is queued to walk from (320,250) to (400,250) and back, 600 per leg, with a
		// LoopModifier attached. It stays hidden until finishingTouch shows it.
		blackNinja = new SmallNinja(new MaruAnimatedSprite(ImageGallery.getBitmap("loading/black-small.png"), 2, 2, 1),0);
		blackNinja.healthbar.setVisible(false); // hide the healthbar
		final Point dari = new Point(320, 250);
		Point ke = new Point(400, 250);
		blackNinja.setPosition(dari);
		blackNinja.move(dari, ke, 600, false);
		blackNinja.move(ke, dari, 600, true);
		blackNinja.addModifier(new LoopModifier(true,0));
		blackNinja.setVisible(false);
		
		
		// The opening narration has no speaker and no callback. Every later line carries a
		// callback that sets up who is shown speaking.
		StoryDialog p1 = new StoryDialog("In the town, just outside the castle, Majumaru was blocked by The Ninja Boar.",null);
		StoryDialog p2 = new StoryDialog("Ninja Boar", "Hey You!! Howbout a Duel?",
				new Runnable(){

					@Override
					public void run() {
						// The boar portrait first becomes visible with this line.
						boar.setVisible(true);
					}});
		StoryDialog p3 = new StoryDialog("Majumaru", "Uh, Why? I beat you once",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(3);
						boarPaint = PaintGallery.darkStory;
					}});
		StoryDialog p4 = new StoryDialog("Ninja Boar", "I'm MAD!!! you beat me like a pulp. I wanna Rematch",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(3);
						boarPaint = PaintGallery.solidStory;
						// Every boar line puts the portrait back at scale 1 and (270, 24), the
						// same place initialize gave it.
						boar.setScale(1);
						boar.setPosition(270.0F, 24.0F);
						
					}});
		StoryDialog p5 = new StoryDialog("Majumaru", "Okay. If I fight you you'll be happy?", 
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(2);
						boarPaint = PaintGallery.darkStory;
					}});
		StoryDialog p6 = new StoryDialog("Ninja Boar", "If I win Then I'm Happy",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);
						boarPaint = PaintGallery.solidStory;
						boar.setScale(1);
						boar.setPosition(270.0F, 24.0F);
					}});
		StoryDialog p7 = new StoryDialog("Majumaru", "But I'll never lose to you!",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(2);
						boarPaint = PaintGallery.darkStory;
					}});
		StoryDialog p8 = new StoryDialog("Ninja Boar", "Let's DO this!!",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(2);
						boarPaint = PaintGallery.solidStory;
						boar.setScale(1);
						boar.setPosition(270.0F, 24.0F);
					}});
		// finishingTouch is the player's end callback; p1 to p8 are handed over in story order.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			public void run() {
				finishingTouch();
			}
		},p1,p2,p3,p4,p5,p6,p7,p8);
	}

	

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();

		rumahJauh.onDraw();
		sisaTanah.onDraw();
		rumahDekat.onDraw();
		rumahDekat2.onDraw();

		// This black rectangle from (25,100) to (110,225) is painted before the doors, so the
		// doors cover it.
		General.canvas.drawRect(25, 100, 110, 225, PaintGallery.blackSolidPaint);
		rightDoorObject.onDraw();
		leftDoorObject.onDraw();
		foreground.onDraw();

		papanNama.onDraw();
		penghalangKanan.onDraw();

		// LAPISAN PALING ATAS
		if (firstDraw) {
			firstDraw = false;
		}
		
		// The boar, ninja and dialog are drawn after all scenery so they stay on top. super.onDraw
		// comes last.
		boar.onDraw(boarPaint);
		blackNinja.onDraw();
		dialogPlayer.onDraw();
		super.onDraw();
	}

	
	/**
	 * synchronized together with the flag keeps the transition to a single run, even if the end
	 * callback fires more than once.
	 */
	private synchronized void finishingTouch()
	{
		if (!isFinishStartView)
		{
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
		// Once finished, the dialog is frozen, but the ninja keeps updating.
		if (!isFinishStartView)
			dialogPlayer.onUpdate();

		blackNinja.onUpdate();
	}

	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		// Raw touch coordinates are divided by the screen ratios to get design coordinates. For
		// example, with widthRatio 2.0 a touch at x=640 becomes 320.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		if (dialogPlayer.onDown(x, y))
			;
	}
}
