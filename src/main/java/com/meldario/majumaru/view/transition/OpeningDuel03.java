/*
 * Plays the story scene before the duel with the Shougun on the level 10 shrine backdrop.
 * initialize loads the story and common images, then builds the sky, sun, light, building and
 * shrine layers, a visible two-frame Shougun portrait and a hidden walking ninja. It passes five
 * dialog lines to a StoryDialogPlayer. Each line's callback picks who is shown speaking and swaps
 * the Shougun's Paint: solidStory on his lines, darkStory on Majumaru's. When the player ends,
 * finishingTouch hides the portraits and dialog, shows the ninja and calls
 * MaruManager.showNextView once, guarded by a flag that onReset clears.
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
import com.meldario.majumaru.modifier.LoopModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningDuel03 extends StoryView {
	MaruBitmap langit, pagura, bangunan;
	MaruAnimatedSprite akumaShogun;
	boolean firstDraw;

	/**
	 * The Shougun is drawn with this Paint every frame; only the dialog callbacks reassign it.
	 * himePaint is created but never used in drawing.
	 */
	Paint akumaPaint;
	Paint himePaint;
	
	SmallNinja blackNinja;
	
	MovingObject matahari,cahaya;
	
	Thread finishingThread;
	boolean isFinishStartView;

	public OpeningDuel03() {
		akumaPaint = new Paint();
		himePaint = new Paint();
	}

	public void initialize() {
		ImageGallery.clearOldLevel();
		ImageGallery.clearCommon();
		ImageGallery.unloadImage("image/story/hime.png");
		
		ImageGallery.loadImage("image/story/hime.png");
		ImageGallery.loadImage("image/story/akuma-shougun.png");
		ImageGallery.loadImage("image/common/kunoichi.png");
		ImageGallery.loadImage("image/common/majumaru.png");
		ImageGallery.loadImage("image/common/blinking-kunai.png");
		ImageGallery.loadImage("image/common/skip.png");
		ImageGallery.loadImage("image/common/scroll-cerita.png");
		
		// super.initialize runs only after the story and common images above are loaded.
		super.initialize();

		// The level 10 bitmaps are looked up after this call, using keys without the image/
		// prefix.
		ImageGallery.initialize("image/level/10");

		// The portrait bitmap is split 1 by 2 into frames, and every dialog callback selects frame
		// 1.
		akumaShogun = new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/akuma-shougun.png"),
				1, 2);
		akumaShogun.setPosition(220, 2);

		// Unlike the hidden portraits in the other openings, the Shougun is on screen from the
		// first frame.
		akumaShogun.setVisible(true);

		langit = new MaruBitmap( ImageGallery.getBitmap("level/10/langit.png"));
		
		matahari = new MovingObject(new MaruAnimatedSprite
			(ImageGallery.getBitmap("level/10/the-sun.png"), 1, 1));
		cahaya = new MovingObject(new MaruAnimatedSprite
			(ImageGallery.getBitmap("level/10/cahaya.png"), 1, 1));
		pagura = new MaruBitmap( ImageGallery.getBitmap("level/10/ten-shrine.png"));
		
		bangunan = new MaruBitmap ( ImageGallery.getBitmap("level/10/bg.png"));

		matahari.setClickable(false);
		cahaya.setClickable(false);
		// The shrine is placed at (146,36) and the building at (0,110). The sky, sun and light
		// keep the positions they were created with.
		pagura.setPosition(146, 36);
		bangunan.setPosition(0, 110);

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

		StoryDialog p1 = new StoryDialog("Shougun", "My Son! let's practice our technic, I'm getting rusted here",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(0);
						akumaPaint = PaintGallery.solidStory;
						akumaShogun.setFrame(1);
						// Every callback re-applies frame 1 and (220, 2), the same place
						// initialize set.
						akumaShogun.setPosition(220, 2);

					}});
		StoryDialog p2 = new StoryDialog("Majumaru", "what do you mean Father? your strong as a bull, I still have wound to spare in our last fight",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(2);
						akumaPaint = PaintGallery.darkStory;
						akumaShogun.setFrame(1);
						akumaShogun.setPosition(220, 2);
					}});
		StoryDialog p3 = new StoryDialog("Shougun", "but I lost! And I never lost, lets see who is better! MAJUMARU! I CHALLANGE YOU INTO A DUEL!!",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(1);
						akumaPaint = PaintGallery.solidStory;
						akumaShogun.setFrame(1);
						akumaShogun.setPosition(220, 2);
					}});
		StoryDialog p4 = new StoryDialog("Majumaru", "I accept your Duel Father! please teach all your move!",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruSpeak(0);
						akumaPaint = PaintGallery.darkStory;
						akumaShogun.setFrame(1);
						akumaShogun.setPosition(220, 2);
					}});
		StoryDialog p5 = new StoryDialog("Shougun", "YOSH! IKUZO!!!",
				new Runnable(){

					@Override
					public void run() {
						beginDialog();
						showMajumaruListen(3);
						akumaPaint = PaintGallery.solidStory;
						akumaShogun.setFrame(1);
						akumaShogun.setPosition(220, 2);
					}});
		// finishingTouch is the player's end callback; p1 to p5 are handed over in story order.
		dialogPlayer = new StoryDialogPlayer(new Runnable() {

			public void run() {
				finishingTouch();
			}
		}, p1, p2, p3, p4, p5);
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		
		// LAPISAN LANGIT
		langit.onDraw();
		// The sun and light are drawn over the sky and under the building and shrine.
		matahari.onDraw();
		cahaya.onDraw();
		
		bangunan.onDraw();
		
		pagura.onDraw();

		// LAPISAN PALING ATAS
		if (firstDraw) {
			firstDraw = false;
		}

		// The Shougun, ninja and dialog are drawn after all scenery so they stay on top.
		// super.onDraw comes last.
		akumaShogun.onDraw(akumaPaint);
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
			akumaShogun.setVisible(false);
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
		// Dividing by the screen ratios maps a touch into design coordinates. For example, with
		// widthRatio 2.0 a touch at x=640 becomes 320.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		if (dialogPlayer.onDown(x, y))
			;
	}
}
