/*
 * Options screen with a vibration toggle and a music volume slider. initialize builds the images
 * and matches the check mark and slider to General.isVibrate and the current music stream volume,
 * and onReset fades the character in. Taps toggle vibration, set the volume from the tap's x, or
 * go to the next view. paint is created in initialize, so onReset needs initialize to have run
 * first.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.IdleModifier;

public class OptionView extends View {
	MaruBitmap background;
	MovingObject hime;
	Paint paint;
	MaruBitmap optionLabel;
	MaruBitmap backButton;
	MaruBitmap vibrate;
	MaruBitmap centang;
	MaruBitmap volumeSound;
	MaruBitmap segitigaKosong;
	MaruBitmap segitigaHijau;

	@Override
	public void initialize() {
		background = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/credits-bg.jpg"));
		optionLabel = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/option.png"));
		optionLabel.setPosition(170, 10);
		backButton = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/back.png"));
		volumeSound = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/volume-sound.png"));
		volumeSound.setPosition(0,200);

		hime = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/mainmenu/hime.png"), 1, 1));
		hime.setPosition(200, 0);

		vibrate = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/vibrate-on.png"));
		vibrate.setPosition(0, 77);

		segitigaKosong = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/segitiga-kosong.png"));
		segitigaKosong.setPosition(105,250);

		segitigaHijau = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/segitiga-isi.png"));
		segitigaHijau.setPosition(0,250);

		centang = new MaruBitmap(ImageGallery.getBitmap("image/mainmenu/checked.png"));
		centang.setPosition(87, 131);
		if (General.isVibrate) {
			centang.setVisible(true);
		} else {
			centang.setVisible(false);
		}
		fitCurrentVolume();
		paint = new Paint();
		paint.setAlpha(0);
		paint.setAntiAlias(false);
	}

	public void fitCurrentVolume() {
		// Maps the volume onto slider x, from -167 when silent to 105 at maximum; with maxVolume
		// 15 and volume 7, 272 × 7/15 truncates to 126, giving -41.
		int posisiX = (int) (272 * ((double)General.maruActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/(double)General.maruActivity.maxVolume)) - 167;
		segitigaHijau.setPosition(posisiX,250);
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		background.onDraw();
		hime.onDraw(paint);
		optionLabel.onDraw();
		backButton.onDraw();
		vibrate.onDraw();
		segitigaKosong.onDraw();
		segitigaHijau.onDraw();
		volumeSound.onDraw();
		centang.onDraw();
	}

	@Override
	public void onUpdate() {
		hime.onUpdate();
	}

	@Override
	public void onReset() {
		paint.setAlpha(0);
		hime.clearModifiers();
		hime.addModifier(new IdleModifier(10000){
			@Override
			public void onPercent(float per) {
				paint.setAlpha((int)(255*per));
			};
		});
	}

	boolean once;
	@Override
	public void onDown(MotionEvent event) {
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);
		// The toggle's hit box is the fixed rectangle x 47–155, y 112–170, inclusive; the phone
		// buzzes for 100 ms after each toggle, whatever the new setting.
		if (event.getAction() == MotionEvent.ACTION_DOWN 
				&& x >= 47 && x <= 155 
				&& y >= 112 && y <= 170) {
			if (General.isVibrate) {
				centang.setVisible(false);
				General.isVibrate = false;
			} else {
				centang.setVisible(true);
				General.isVibrate = true;
			}
			General.vibrator.vibrate(100); 
		} else if (volumeSound.isInside(x, y)) {
			// Inverts fitCurrentVolume: x is shifted by 272, clamped to [-167, 105] and turned
			// into a fraction, so x 300 gives 28, (28 + 167)/272 ≈ 0.717, and 10 of 15 steps after
			// truncation. Unlike the other two branches, this one does not require ACTION_DOWN.
			int posisiX = x - 272;
			if (posisiX > 105) {
				posisiX = 105;
			} else if (posisiX< -167) {
				posisiX = -167;
			}
			double volume = (posisiX+167)/272D;
			General.maruActivity.audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC, (int) (General.maruActivity.maxVolume * volume),
					AudioManager.FLAG_PLAY_SOUND);
			segitigaHijau.setPosition(posisiX,250);
		}  else if (event.getAction() == MotionEvent.ACTION_DOWN 
				&& backButton.isInside(x, y)) {
			// The back button only advances to whichever view is queued next.
			MaruManager.showNextView();
		}
	}

}
