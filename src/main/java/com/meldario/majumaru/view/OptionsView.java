/*
 * Options screen that lets the player toggle vibration and set the music volume by touch.
 * initialize builds the bitmaps and places the check mark and shuriken from the current global
 * state. onReset slides the princess figure in while fading it up. onDown maps each touch into
 * layout coordinates and changes General.isVibrate or the music stream volume, and
 * fitCurrentVolume turns the stream volume into the red bar's clip and the shuriken's position.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.MoveModifier;

public class OptionsView extends View {

	MaruBitmap background, vibrate, back, volume, red, check, kunai;

	MovingObject hime, shuriken;

	boolean once;

	Paint paint;

	@Override
	public void initialize() {

		background = new MaruBitmap(ImageGallery.getBitmap("image/Option/BG.jpg"));
		back = new MaruBitmap(ImageGallery.getBitmap("image/Common_File/back.png"));
		back.setPosition(385, 276);

		volume = new MaruBitmap(ImageGallery.getBitmap("image/Option/icon-volume.png"));
		volume.setPosition(25, 195);

		hime = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Option/Hime.png"), 1, 1));
		hime.setPosition(261, 27);

		kunai = new MaruBitmap(ImageGallery.getBitmap("image/Option/kunai-bar.png"));
		kunai.setPosition(49, 199);

		red = new MaruBitmap(ImageGallery.getBitmap("image/Option/bar-merah.png"));
		red.setPosition(58, 201);

		check = new MaruBitmap(ImageGallery.getBitmap("image/Option/check.png"));
		check.setPosition(150, 120);

		shuriken = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Option/shuriken.png"), 1, 1));
		// Parked off screen until fitCurrentVolume, called below, moves it onto the bar.
		shuriken.setPosition(5000,5000);

		if (General.isVibrate) {
			check.setVisible(true);
		} else {
			check.setVisible(false);
		}

		fitCurrentVolume();

		paint = new Paint();
		// Starts fully transparent; hime is drawn with this paint, so it stays invisible until
		// onReset's modifier raises the alpha.
		paint.setAlpha(0);
		paint.setAntiAlias(false);

	}

	public void fitCurrentVolume() {
		int currentVolume = General.maruActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Ratio of current to maximum music volume, from 0.0 to 1.0; for example 5 of 15 gives
		// 0.333, so the red bar keeps its left third and the shuriken's centre sits a third of the
		// way along it.
		float volPercent = (float) ((double) currentVolume / General.maruActivity.maxVolume);

		red.setClipRight(volPercent);

		shuriken.setPosition(red.getX()+(red.getWidth()*(volPercent))-(shuriken.getWidth()/2.0F), red.getY()+(red.getHeight()/2)-(shuriken.getHeight()/2.0F));// value from 0.0 - 1.0

	}

	@Override
	public void onDraw() {

		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		hime.onDraw(paint);
		volume.onDraw();
		check.onDraw();
		kunai.onDraw();
		red.onDraw();
		shuriken.onDraw();
		back.onDraw();
	}

	@Override
	public void onUpdate() {
		hime.onUpdate();
		shuriken.onUpdate();
	}

	@Override
	public void onReset() {
		// Restarting from alpha 0 and clearing old modifiers lets each reset replay the entry:
		// hime moves from x 400 to 261 while its alpha follows the progress, so 0.5 gives 127.
		paint.setAlpha(0);

		hime.clearModifiers();
		hime.addModifier(new MoveModifier(400, 27, 261, 27, 1987) {
			@Override
			public void onPercent(float percent) {
				paint.setAlpha((int) (255 * percent));
			}
		});

	}

	@Override
	public void onDown(MotionEvent event) {
		// Touch coordinates are divided by the screen ratios so the hit boxes below can use the
		// fixed layout coordinates the bitmaps are placed in.
		final int x = (int) (event.getX() / General.widthRatio), y = (int) (event.getY() / General.heightRatio);
		// The box around the check mark placed at (150, 120); switching vibration on gives a short
		// buzz as feedback.
		if (event.getAction() == MotionEvent.ACTION_DOWN && (x >= 141 && x <= 189 && y >= 112 && y <= 160)) {
			if (General.isVibrate) {
				check.setVisible(false);
				General.isVibrate = false;
			} else {
				check.setVisible(true);
				General.isVibrate = true;
				General.vibrator.vibrate(100);
			}
		} else if (x >= 31 && x <= 212 && y >= 191 && y <= 221) {
			// 31 - 212
			// width = 181;
			if (x > red.getX() && x < red.getX() + red.getWidth()) {
				Logcat.debug("WWWWWWWWWWW");
				// This branch does not test the action, so any event passed here inside the red
				// bar sets the volume. The fraction is the touch's offset across the bar: with the
				// bar at x 58 and, say, 150 wide, a touch at x 100 gives 0.28, and a maximum of 15
				// becomes volume 4 after the int cast.
				double underwater = (double) (x - red.getX());

				underwater = underwater / red.getWidth();

				Logcat.debug("underwater: " + underwater + ", x: " + x + ", redX: " + red.getX() + ", redW:" + red.getWidth());
				General.maruActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) (General.maruActivity.maxVolume * underwater), 4);
				// Reads the volume back from the system so the bar and shuriken match the level
				// actually applied.
				fitCurrentVolume();
			}

		} else if (event.getAction() == MotionEvent.ACTION_DOWN && back.isInside(x, y)) {
			MaruManager.showNextView();
		}
	}

}
