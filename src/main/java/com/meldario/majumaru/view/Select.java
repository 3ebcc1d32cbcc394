/*
 * Mode selection screen with story and survival choices and a back area, wrapped in a full-screen
 * black fade. initialize loads the select assets, starts a fade-out from opaque and keeps input
 * locked. fadeEffect, run from onUpdate, lowers or raises allPaint's alpha by 3 per update and
 * unlocks input when a fade ends. A story or survival tap blinks its button, shows the highlighted
 * copy and, when the blink finishes, sets up the chosen game; the back area fades to black and
 * then opens MainMenuView.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.BlinkModifier;

public class Select extends View {

	MovingObject story, survival, back;
	MaruBitmap banner, banner1, banner2;
	MaruBitmap here, highscore;
	private MovingObject movingObject;
	GradientDrawable gdTest;
	Paint test = new Paint();
	boolean storySelect, survivalSelect = false;

	// For Effects
	private Paint allPaint;
	private MaruBitmap storyS, survivalS, background, touch, backButton;
	private boolean fadeIn, fadeOut, isFinish, locked;
	private int alpha;
	private String url, nextState;

	/**
	 * Call before game started
	 */
	@Override
	public void initialize() {

		ImageGallery.clearAllAssetExceptLoadingAndMainMenu();
		ImageGallery.initialize("image/select");

		storyS = new MaruBitmap(ImageGallery.getBitmap("image/select/story-mode-select.png"));
		survivalS = new MaruBitmap(ImageGallery.getBitmap("image/select/survival-mode-select.png"));
		background = new MaruBitmap(ImageGallery.getBitmap("image/select/bg-game-over.jpg"));
		touch = new MaruBitmap(ImageGallery.getBitmap("image/select/touch-to-choose.png"));

		story = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/select/story-mode.png"), 1, 1));
		survival = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/select/survival-mode.png"), 1, 1));
		back = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/select/back.png"), 1, 1));
		back.setPosition(7, 289);
		touch.setPosition(25, 24);
		story.setPosition(0, 55);
		storyS.setPosition(0, 55);
		storyS.setVisible(false);
		survival.setPosition(0, 167);
		survivalS.setPosition(0, 167);
		survivalS.setVisible(false);

		allPaint = new Paint();
		// Starts opaque so the overlay drawn last in onDraw hides the screen; the fade-out takes
		// 85 updates of 3 to reach 0.
		alpha = 255;

		fadeOut = true;
		isFinish = false;
		locked = true;
		// fadeFinish only acts on "MainMenu", so this value makes the end of the opening fade do
		// nothing.
		nextState = "doraemon";

		onReset();

	}

	@Override
	public void onUpdate() {
		fadeEffect();
		story.onUpdate();
		survival.onUpdate();
		back.onUpdate();
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);

		background.onDraw();
		touch.onDraw();
		storyS.onDraw();
		survivalS.onDraw();
		story.onDraw();
		survival.onDraw();
		back.onDraw();
		// Drawn last over everything; a new Paint is black, so its alpha alone sets how dark the
		// screen is.
		General.canvas.drawRect(0, 0, General.screenWidth, General.screenHeight, allPaint);
	}

	/**
	 * Call when game started
	 */
	@Override
	public void onReset() {
		background.setPosition(0, 0);
		back.setPosition(7, 289);
		touch.setPosition(25, 24);
		story.setPosition(0, 55);
		survival.setPosition(0, 167);
		storyS.setPosition(0, 55);
		survivalS.setPosition(0, 167);
	}

	@Override
	public synchronized void onDown(MotionEvent event) {
		// Ignores touches while a fade runs or after a choice, so one tap cannot start two
		// transitions.
		if (locked)
			return;

		int x = (int) (event.getX() / General.widthRatio), y = (int) (event.getY() / General.heightRatio);

		if (story.isInside(x, y)) {
			// The highlighted image appears when the blink starts; the game is set up only once it
			// finishes.
			locked = true;
			story.addModifier(new BlinkModifier(1, 1, 100, 500) {

				@Override
				public void onStart() {
					storyS.setVisible(true);
				}

				@Override
				public void onFinish() {
					General.maruManager.newGameSetting();
					MaruManager.showNextView();
				}
			});
		} else if (survival.isInside(x, y)) {
			locked = true;
			survival.addModifier(new BlinkModifier(1, 1, 100, 500) {
				@Override
				public void onStart() {
					survivalS.setVisible(true);
				}

				@Override
				public void onFinish() {
					General.maruManager.newSurvivalSetting();
					MaruManager.showNextView();
				}
			});
		} else if (y >= 289 && x <= 100) {
			// The strip at the bottom left holding the back button at (7, 289). Input is unlocked
			// only after the opening fade, so alpha is 0 here and the fade-in takes 85 updates of
			// 3 to reach 255 before MainMenuView opens.
			locked = true;
			fadeIn = true;
			isFinish = false;
			nextState = "MainMenu";
		}
	}

	void test() {
		gdTest = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { 0xFFFFFFFF, 0x00FFFFFF });
	}

	private void fadeEffect() {
		if (fadeIn) {
			if (alpha < 255) {
				alpha += 3;
			} else {
				isFinish = true;
				fadeIn = false;
				locked = false;
			}
		} else if (fadeOut) {
			if (alpha > 0) {
				alpha -= 3;
			} else {
				isFinish = true;
				fadeOut = false;
				locked = false;
			}
		}
		allPaint.setAlpha(alpha);
		// isFinish stays set after a fade, so fadeFinish runs on every later update with the
		// current nextState.
		if (isFinish) {
			fadeFinish(nextState);
		}
	}

	public void fadeFinish(String state) {
		if (state.equalsIgnoreCase("MainMenu")) {
			MaruManager.setNextView(new MainMenuView());
			MaruManager.showNextView();
		}
	}

}
