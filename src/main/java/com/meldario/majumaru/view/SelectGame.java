/*
 * Mode picker between the story game, the bonus game and the way back to the main menu. onReset
 * places the sprites and onUpdate advances their modifiers. Once a button is hit, onDown locks
 * further input and either blinks that button before switching or, for back, switches at once.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.BlinkModifier;

public class SelectGame extends View {

	private MovingObject majumaru, kunoichi;
	private MaruBitmap background, back, choose;
	private boolean locked;

	/**
	 * Call before game started
	 */
	@Override
	public void initialize() {
		background = new MaruBitmap(ImageGallery.getBitmap("image/Select_Mode/background.jpg"));
		back = new MaruBitmap(ImageGallery.getBitmap("image/Common_File/back.png"));

		majumaru = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Select_Mode/story-mode-select.png"), 1, 1));
		kunoichi = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Select_Mode/bonus-mode-select.png"), 1, 1));

		onReset();
	}

	@Override
	public void onUpdate() {
		majumaru.onUpdate();
		kunoichi.onUpdate();
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();

		back.onDraw();
		majumaru.onDraw();
		kunoichi.onDraw();

	}

	/**
	 * Call when game started
	 */
	@Override
	public void onReset() {
		background.setPosition(0, 0);
		back.setPosition(385, 276);
		majumaru.setPosition(0, 71);
		kunoichi.setPosition(0, 163);
	}

	@Override
	public synchronized void onDown(MotionEvent event) {
		// Set by the first handled tap, so later taps cannot start a second transition.
		if (locked)
			return;

		int x = (int) (event.getX() / General.widthRatio), y = (int) (event.getY() / General.heightRatio);

		if (majumaru.isInside(x, y)) {
			locked = true;
			majumaru.addModifier(new BlinkModifier(0, 1, 100, 500) {
				@Override
				public void onFinish() {
					// Runs only after the blink ends, so the button flashes before the screen
					// changes.
					MaruManager.clearViews();
					General.maruManager.newGameSetting();
					MaruManager.showNextView();
				}
			});
		} else if (kunoichi.isInside(x, y)) {
			locked = true;
			kunoichi.addModifier(new BlinkModifier(0, 1, 100, 500) {
				@Override
				public void onFinish() {
					MaruManager.clearViews();
					// LoadingView is registered before BonusGame, the same pair SelectDuel's back
					// button uses.
					MaruManager.setNextView(new LoadingView());
					MaruManager.setNextView(new BonusGame());
					MaruManager.showNextView();
				}
			});
		} else if (back.isInside(x, y)) {
			locked = true;
			// Back skips the blink and switches at once.
			MaruManager.setNextView(new LoadingView());
			MaruManager.setNextView(new MainMenusView());
			MaruManager.showNextView();
		}
	}
}
