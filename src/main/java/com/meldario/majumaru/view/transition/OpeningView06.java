/*
 * Plays the story scene before the sixth level. It frees the kabuto portrait, loads the kumo-otoko
 * portrait and the level-six scenery with an animated door, and builds a StoryDialogPlayer from
 * four lines. The kumo-otoko appears after a 500 idle delay queued by the first line's runnable,
 * and that delay only elapses while onUpdate keeps updating the figure. Later runnables dim or
 * restore the figure's paint as speakers change, and finishingTouch requests the next view once
 * per reset.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.component.AnimatingDoor;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

public class OpeningView06 extends StoryView {

	MaruBitmap jendelaKiri, sebelahPintu, pondasiRumah, background;
	/**
	 * Wrapped in a MovingObject so it can take modifiers, such as the delayed reveal in story1.
	 */
	MovingObject kumo;
	AnimatingDoor doorMas; 
	
	boolean isFinishStartView;
	boolean firstDraw;
	Thread finishingThread;
	
	@Override
	public void initialize() {
		ImageGallery.clearOldLevel();
		
		ImageGallery.unloadImage("image/story/kabuto.png");
		ImageGallery.initialize("image/common");
		ImageGallery.loadImage("image/story/kumo-otoko.png");
		super.initialize();

		ImageGallery.initialize("image/level/06");
		
		kumo = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/story/kumo-otoko.png"),1,1));
		kumo.setPosition(260,1);
		kumo.setVisible(false);
		
		doorMas = new AnimatingDoor(new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/06/pintu.png"),1,6)),100);
		
		background = new MaruBitmap(ImageGallery.getBitmap("level/06/bg.png"));
		jendelaKiri = new MaruBitmap(ImageGallery.getBitmap("level/06/jendela-kiri.png"));
		sebelahPintu = new MaruBitmap(ImageGallery.getBitmap("level/06/sebelah-pintu.png"));
		pondasiRumah = new MaruBitmap(ImageGallery.getBitmap("level/06/FG.png"));
		
		doorMas.setPosition(223, 65);

		StoryDialog story1 = new StoryDialog("KumoOtoko", "Boo!!", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeft(6);
				// The reveal waits for this IdleModifier to finish. It advances only through
				// kumo.onUpdate, so if the scene finishes first the figure stays hidden.
				kumo.addModifier(new IdleModifier(500) {
					@Override
					public void onFinish() {
						kumo.setVisible(true);
					}
				});
			}
		});
		StoryDialog story2 = new StoryDialog("Kunoichi", "Aarrgg!!", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftSpeak(7);
				// Dimmed while Kunoichi screams, solid while the kumo-otoko laughs in story3, and
				// dimmed again for Majumaru.
				kumoPaint = PaintGallery.darkStory;
			}
		});
		StoryDialog story3 = new StoryDialog("KumoOtoko", "Ahahaha… (laughing out loud)", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showKunoichiLeftListen(7);
				kumoPaint = PaintGallery.solidStory;
			}
		});
		StoryDialog story4 = new StoryDialog("Majumaru", "Well… I don’t think he’s one of the " +
				"friendly neighborhood kumootoko… man", new Runnable() {
			@Override
			public void run() {
				beginDialog();
				showMajumaru(0);
				kumoPaint = PaintGallery.darkStory;
			}
		});
		dialogPlayer = new StoryDialogPlayer(new Runnable() {
			@Override
			public void run() {
				finishingTouch();
			}
		} ,story1, story2, story3, story4);
		
	}

	/**
	 * Still a default Paint during story1, so the figure first appears undimmed.
	 */
	Paint kumoPaint = new Paint();
	@Override
	public void onDraw() {
		// Black clear, then background, door wall, door, window and foundation back to front, with
		// the figure and dialog on top.
		General.canvas.drawColor(Color.BLACK);
		
		background.onDraw();
		sebelahPintu.onDraw();
		doorMas.onDraw();
		jendelaKiri.onDraw();
		pondasiRumah.onDraw();
		if (firstDraw) {
			
			firstDraw = false;
		}
		kumo.onDraw(kumoPaint);
		dialogPlayer.onDraw();
		super.onDraw();
	}

	/**
	 * The check and the set share one lock, so showNextView runs at most once until onReset.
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
		if (!isFinishStartView) {
			// Both the dialog and the figure's modifiers stop once the next view is requested.
			dialogPlayer.onUpdate();
			kumo.onUpdate();
			
		}
	}

	@Override
	public void onReset() {
		isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {
		// Screen pixels divided by the ratios give scene coordinates for the dialog player's hit
		// test.
		int touchX = (int) (event.getX() / General.widthRatio);
		int touchY = (int) (event.getY() / General.heightRatio);
		
		if(dialogPlayer.onDown(touchX, touchY)) {
		}
	}

}
