/*
 * Thin View that creates the GameField for a level and publishes it in General.gameField. It
 * forwards every lifecycle, draw, update and touch call to that field unchanged.
 */
package com.meldario.majumaru.game;

import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.view.View;

public class GameManager extends View {

	GameField gameField;

	public GameManager(Level currentLevel) {
		gameField = new GameField(currentLevel);
		General.gameField = gameField;
	}

	@Override
	public void initialize() {
		gameField.initialize();
	}

	@Override
	public void onDraw() {
		gameField.onDraw();
	}

	@Override
	public void onReset() {
		gameField.onReset();
	}

	@Override
	public void onUpdate() {
		gameField.onUpdate();
	}

	@Override
	public void onDown(MotionEvent e) {
		gameField.onDown(e);
	}
}
